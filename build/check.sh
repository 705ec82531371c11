#!/usr/bin/env bash
# Compiles the given source files, and whatever they use from src/main/java and stubs/java, into a
# throw-away folder, with R made afresh from src/main/res: a quick check beside the Maven build.
# Needs one `mvn compile` first (for target/aars and target/cp.txt).
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
[ -f "$target/cp.txt" ] || (cd "$base" && mvn -q -B dependency:build-classpath -Dmdep.outputFile="$target/cp.txt" >/dev/null)
work=$(mktemp -d /tmp/check.XXXXXX)
trap 'rm -rf "$work"' EXIT
mkdir -p "$work/r" "$work/out"
res=()
for d in "$target"/aar/*/res; do [ -n "$(ls -A "$d")" ] && res+=(-S "$d"); done
pk=$(for d in "$target"/aar/*/; do [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1; done | paste -sd:)
if ! aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pk" -J "$work/r" >"$work/aapt.log" 2>&1; then
    echo "aapt failed (R from the last Maven build used):"; head -20 "$work/aapt.log"
    cp -r "$target/generated-sources/r/." "$work/r/"
fi
cp=$(tr ':' '\n' < "$target/cp.txt" | grep -v '\.aar$' | paste -sd:):$target/aar-classes
javac --release 8 -proc:none -nowarn -encoding UTF-8 -Xmaxerrs 2000 -d "$work/out" -cp "$cp" \
    -sourcepath "$base/src/main/java:$base/stubs/java:$work/r" "$@" 2>&1 | grep -v '^Note:'
exit "${PIPESTATUS[0]}"
