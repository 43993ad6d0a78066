#!/usr/bin/env bash
# Unpacks every AAR in $1: classes.jar and libs/*.jar into the class folder $3, and res/, R.txt and
# AndroidManifest.xml into $2/<aar name>/ for aapt.
set -euo pipefail
aars=$1 out=$2 classes=$3
mkdir -p "$out" "$classes"
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'R.txt' 'AndroidManifest.xml' -d "$dir" 2>/dev/null || true
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # exit 11: the jar holds nothing but META-INF
    if [ -f "$jar" ]; then
      unzip -q -o "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]
      # Kotlin needs the module files to see top-level functions (rxbinding3, core-ktx)
      unzip -q -o "$jar" 'META-INF/*.kotlin_module' -d "$classes" 2>/dev/null || true
    fi
  done
done
