#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <build dir>/aar: their classes go to
# <build dir>/classes (so compile and test class paths see them), their res/ and the project's
# go through Debian's aapt, which writes R for every package into <build dir>/generated-sources/r
# and the resource APK that Robolectric loads (<build dir>/resources.ap_).
# The one argument is the build directory (target by default).
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
out=${1:-$top/target}
aars=$out/aar
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res_args=(-S src/main/res)
packages=(com.lornetec.live800sdk com.lornetec.imviewlibrary com.lornetec.inputviewlibrary
          com.lornetec.emotioinviewlibrary live800.com.multipanellibrary)
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ ! -f "$jar" ] || unzip -q -o "$jar" -d "$out/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$extra"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.dorvedor.demoapp
PROPS
