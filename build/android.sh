#!/usr/bin/env bash
# Maven puts no AAR on a class path. This unpacks each AAR that copy-dependencies left in
# <target>/aar-files, puts its classes in the output folder (first on the compile and test class
# paths), and compiles the app's resources with those of every AAR: it writes the R classes of
# the app, of com.belrebex.component and com.belrebex.gxaj and of each library that has
# resources, and the resource package that Robolectric loads. It also gathers the assets: those of
# src/main/assets, and the two fonts the code names, which are copies of the machine's DejaVu fonts
# (Debian's fonts-dejavu-core). Usage: build/android.sh <target dir>
set -euo pipefail
target=$(cd "$1" && pwd)
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar"
for file in "$target"/aar-files/*.aar; do
  aar="$target/aar/$(basename "$file" .aar)"
  if [ ! -d "$aar" ]; then
    mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
    done
  fi
done
rm -rf "$target/classes/META-INF"
mkdir -p "$target/assets/fonts"
cp -r "$root/src/main/assets/." "$target/assets/"
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$target/assets/fonts/iconfont.ttf"
cp /usr/share/fonts/truetype/dejavu/DejaVuSerif.ttf "$target/assets/fonts/HYLuoHuaShiW.ttf"
args=(-S "$root/src/main/res")
packages=com.belrebex.component:com.belrebex.gxaj
for aar in "$target"/aar/*/; do
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  if [ -s "$aar/R.txt" ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -A "$target/assets" -I "$framework" -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/resources.ap_"
