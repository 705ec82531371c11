#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to BUILD/aars: their classes go on the class path (the test-only
# AARs' on the test class path), their res and the app's res go to Debian's aapt, which writes the
# R classes and the binary resource table that Robolectric loads. Also installs what the build and
# the stand-ins hand on to, and builds the stand-in native library.
set -euo pipefail
build=$1
base=$(cd "$(dirname "$0")/.." && pwd)
if ! command -v aapt >/dev/null || ! command -v ffmpeg >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res ffmpeg >/dev/null
fi
mkdir -p "$build/native"
gcc -shared -fPIC -o "$build/native/libappsign-jni.so" "$base/stubs/native/appsign_jni.c"
mkdir -p "$build/aar" "$build/aar-classes" "$build/classes" "$build/test-classes" "$build/generated-sources/r"
resargs=()
packages=()
for aar in "$build"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$build/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        case "$name" in
            monitor-*|espresso-*) dest="$build/test-classes" ;;
            *) dest="$build/aar-classes" ;;
        esac
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
        touch "$dir"
    fi
    case "$name" in monitor-*|espresso-*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resargs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
cp -r "$build/aar-classes/." "$build/classes/"
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${resargs[@]}" \
    "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$build/generated-sources/r" \
    -F "$build/resources.ap_"
