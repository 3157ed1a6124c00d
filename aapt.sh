#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the support-library AARs' classes on the class
# paths, makes R with Debian's aapt, packages res, assets and the manifest into target/resources.ap_
# and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target

unpack() { # unpack <folder of aars> <classes folder>; prints each AAR's folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar-x/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            (cd "$dir" && { unzip -qo "$aar" 2>/dev/null || jar xf "$aar"; })
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] || continue
                (cd "$2" && { unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null || jar xf "$jar"; })
            done
        fi
        echo "$dir"
    done
}

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S src/main/res)
packages=()
for dir in $(unpack "$target/aars" "$target/classes"); do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
unpack "$target/test-aars" "$target/test-classes" >/dev/null

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solsatra.weather.forecast.free
PROPS
