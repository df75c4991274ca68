#!/usr/bin/env bash
# Called by the build (maven-antrun-plugin, generate-sources) with the paths of every AAR dependency.
# Unpacks each AAR: its classes go to target/classes; its res, mended where aapt 1 rejects it, joins
# src/main/res in target/app.ap_ (the resource apk Robolectric reads), and aapt writes the libraries'
# R classes to target/generated-sources/r. The app's own R is the committed src/main/java/.../R.java.
set -eu
framework_res=/usr/share/android-framework-res/framework-res.apk
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/generated-sources/r target/classes
res=()
packages=
for aar in "$@"; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/"@id\//"@+id\//g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res+=(-S "$dir/res")
  fi
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
  -F target/app.ap_ -J target/generated-sources/r -S src/main/res "${res[@]}" --extra-packages "${packages#:}"
rm -rf target/generated-sources/r/pro
