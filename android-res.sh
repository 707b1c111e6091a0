#!/usr/bin/env bash
# Puts every AAR's classes on the class paths and runs aapt once over the app's res/ and every AAR's res/,
# so that R for the app and for each library package share one set of ids. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")"
T=target
unpack() { # $1: folder of AARs, $2: class folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
  rm -rf "$2/META-INF"
}
unpack $T/aars/main $T/classes
unpack $T/aars/test $T/test-classes
res=() packages=()
for d in $T/aar/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
