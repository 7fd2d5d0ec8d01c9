#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR that copy-dependencies put in target/aars (the
# test ones in target/test-aars), puts its classes beside the app's, and makes R and the resource
# package with aapt. Robolectric finds the manifest and resources through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
res=()
packages=()
for aar in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
    dir=$t/aar/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    case $aar in
        "$t"/test-aars/*) out=$t/test-classes ;;
        *) out=$t/classes ;;
    esac
    mkdir -p "$out"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$out"
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=net.solronia.myanmarbooks
PROPERTIES
