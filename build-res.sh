#!/usr/bin/env bash
# Unpacks the AAR dependencies and compiles the resources with aapt (see ../shared/android-build.md).
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/generated-sources/r $T/test-classes
ress=(-S src/main/res)
pkgs=com.mirenor.mclibrary
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && unzip -qo ../$name.aar)
    [ -f "$dir/classes.jar" ] && (cd $T/classes && unzip -qo ../aar/$name/classes.jar)
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then ress+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  "${ress[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$pkgs"
top=$(pwd)
cat > $T/test-classes/com_android_tools_test_config.tmp <<P
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$T/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.example.basemode
P
mkdir -p $T/test-classes/com/android/tools
mv $T/test-classes/com_android_tools_test_config.tmp $T/test-classes/com/android/tools/test_config.properties
