#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs that maven-dependency-plugin copied (their
# classes.jar into target/classes, the test-only ones into target/test-classes), makes R and
# resources.ap_ with aapt, and tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
res_args=()

unpack() { # unpack AAR_DIR CLASSES_DIR
    for aar in "$1"/*.aar; do
        name=$(basename "$aar" .aar)
        out=$target/aar/unpacked/$name
        rm -rf "$out" && mkdir -p "$out" "$2"
        (cd "$out" && jar xf "$aar")
        if [ -f "$out/classes.jar" ]; then (cd "$2" && jar xf "$out/classes.jar"); fi
        if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then res_args+=(-S "$out/res"); fi
    done
}

unpack "$target/aar/runtime" "$target/classes"
for aar in "$target"/aar/test/*.aar; do
    [ -f "$target/aar/runtime/$(basename "$aar")" ] && rm "$aar"
done
test_res=("${res_args[@]}")
unpack "$target/aar/test" "$target/test-classes"
res_args=("${test_res[@]}")

mkdir -p "$target/generated-sources/r" "$target/android"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$framework" \
    --extra-packages android.support.v7.appcompat:android.support.coordinatorlayout:android.support.compat \
    -J "$target/generated-sources/r" -F "$target/android/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_custom_package=com.telvimex.oneroom_mobile
PROPS
