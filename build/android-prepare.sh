#!/usr/bin/env bash
# Unpacks the AAR/apklib dependencies that Maven copied to target/aars (it puts no AAR on a class
# path), puts their classes into target/classes (main) or target/test-classes (test only), takes
# CirclePageIndicator/PageIndicator from the viewpagerindicator apklib, and generates R with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/unpacked" "$T/generated-sources/r" "$T/generated-sources/vpi"
mkdir -p "$T/unpacked" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/generated-sources/vpi/com/viewpagerindicator"

res_args=()
packages=()
unpack_aar() { # aar, class dir, keep res (1/0)
    local aar=$1 out=$2 keep=$3 name dir
    name=$(basename "$aar" .aar)
    dir="$T/unpacked/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    if [ "$keep" = 1 ]; then
        local pkg
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
        # androidx res repeats the support library's (aapt refuses the clash): its R comes from
        # --extra-packages alone.
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $name != androidx.* ]]; then
            res_args+=(-S "$dir/res")
        fi
    fi
}

for aar in "$T"/aars/main/*.aar; do
    unpack_aar "$aar" "$T/classes" 1
done
for aar in "$T"/aars/all/*.aar; do
    [ -f "$T/aars/main/$(basename "$aar")" ] || unpack_aar "$aar" "$T/test-classes" 0
done
for apklib in "$T"/aars/main/*.apklib; do
    dir="$T/unpacked/$(basename "$apklib" .apklib)"
    mkdir -p "$dir"
    unzip -q -o "$apklib" -d "$dir"
    cp "$dir/src/com/viewpagerindicator/CirclePageIndicator.java" \
       "$dir/src/com/viewpagerindicator/PageIndicator.java" "$T/generated-sources/vpi/com/viewpagerindicator/"
    res_args+=(-S "$dir/res")
    packages+=(com.viewpagerindicator)
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx cn.dorlalor.app | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
