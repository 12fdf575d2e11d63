#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aars, puts their classes into
# target/classes, and runs Debian's aapt over the app's resources and the
# libraries' resources to generate R and the resource APK that Robolectric reads;
# then builds the audio engine's JNI stand-in.
set -euo pipefail
framework_res="$1"
cd "$(dirname "$0")/.."
target=target
aars="$target/aar"
gen="$target/generated-sources/r"
mkdir -p "$aars" "$gen" "$target/classes"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$aars/$name"
    if [ ! -f "$dir/AndroidManifest.xml" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
        done
        touch "$dir"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
done
# The app's core module and the NIM UIKit stand-in read resources through R classes of their own.
packages+=(com.dratavan.xchat_android_core com.netease.nim.uikit)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.dratavan.cutesound' | paste -sd:)

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework_res" --extra-packages "$extra" \
    -J "$gen" -F "$target/resources.ap_"

# The audio engine's native library: a JNI stand-in built for this machine (stubs/native).
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$target/native"
gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/libwymedia.so" stubs/native/wymedia.c
