#!/usr/bin/env bash
# Unzips the classes of the AARs that only the tests bring ($1 less those in $2) into the test classes $3.
set -euo pipefail
mkdir -p "$3"
for aar in "$1"/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$2/$(basename "$aar")" ] && continue
  tmp=$(mktemp -d)
  unzip -q -o "$aar" 'classes.jar' -d "$tmp" 2>/dev/null || true
  [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -x 'META-INF/*' -d "$3"
  rm -rf "$tmp"
done
