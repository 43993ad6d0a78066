#!/usr/bin/env bash
# Prepares the app module's build: $1 the repository root, $2 the module's target folder,
# $3 the unpacked AARs (android-libs).
#  - target/included-sources: src/main/java and stubs/java
#  - R (app and library packages), BuildConfig and target/resources.ap_ (with src/main/assets) from aapt
#  - target/native/libnative-lib.so from src/main/cpp
#  - target/test-config/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
root=$1 target=$2 aars=$3
included=$target/included-sources gen=$target/generated-sources/android

rm -rf "$included" "$gen"
mkdir -p "$included" "$gen"
cp -r "$root/src/main/java/." "$included/"
if [ -d "$root/stubs/java" ]; then cp -r "$root/stubs/java/." "$included/"; fi

# Resources: the app's first (aapt keeps the first definition), then material, appcompat and the rest.
res_args=(-S "$root/src/main/res")
packages=()
ordered=$(ls -d "$aars"/material-* "$aars"/appcompat-[0-9]* 2>/dev/null; ls -d "$aars"/* | grep -v -e '/material-' -e '/appcompat-[0-9]')
for dir in $ordered; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 29 \
  -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --custom-package com.meldetor.zinrecord --extra-packages "$extra" -F "$target/resources.ap_"

for pkg in com.meldetor.zinrecord app; do
  mkdir -p "$gen/${pkg//.//}"
  cat > "$gen/${pkg//.//}/BuildConfig.java" <<JAVA
package $pkg;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
}
JAVA
done

java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/native/libnative-lib.so" "$root"/src/main/cpp/*.c

mkdir -p "$target/test-config/com/android/tools"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.meldetor.zinrecord
PROPS
