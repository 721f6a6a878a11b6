#!/usr/bin/env bash
# Joins the served AARs to the build: their classes go into the class output, and Debian's aapt
# links the app's resources with theirs, writing R for the app and for each library package, and
# the resource package (plus its test_config.properties) that Robolectric loads.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$out/aar
gen=$out/generated-sources/r
cls=$out/classes
jar=${JAVA_HOME:+$JAVA_HOME/bin/}jar
mkdir -p "$gen" "$cls/com/android/tools"
res=()
pkgs=()
for a in "$aars"/*.aar; do
  d=${a%.aar}/
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && "$jar" xf "$a")
    find "$d" -path '*/res/*' -name '*.xml' -exec python3 "$base/scripts/aar-res-fix.py" {} +
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then (cd "$cls" && "$jar" xf "$j"); fi
    done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "${d}res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$gen" -F "$out/resources.ap_"
cat > "$cls/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.tellerel.core
PROPS
