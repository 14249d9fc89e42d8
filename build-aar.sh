#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class path (main AARs into target/classes, test AARs into
# target/test-classes), and links the app's resources with every AAR's res through Debian's aapt2,
# which also writes R for the app and for each library package whose code reads its own R.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXTRA=android.support.compat:android.support.coordinatorlayout:android.support.design:android.support.transition:android.support.v7.appcompat:android.support.v7.cardview:android.support.v7.recyclerview:androidx.coordinatorlayout:androidx.core:com.google.android.gms.base:com.google.android.gms.common
mkdir -p "$T/aar-x" "$T/flat" "$T/classes" "$T/test-classes" "$T/r-new" "$T/generated-sources/r"

unpack() { # $1 = copied aar dir, $2 = classes dir
  for aar in "$T/aars/$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$T/aar-x/$name"
    if [ ! -d "$dir" ]; then
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -e "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
      done
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$T/flat/$name.flata"
      fi
    fi
  done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

aapt2 compile --dir src/main/res -o "$T/flat/app.zip"
libs=()
for f in "$T"/flat/*.flata; do libs+=(-R "$f"); done
aapt2 link -o "$T/app.ap_" --manifest src/main/AndroidManifest.xml -I "$FRAMEWORK" --auto-add-overlay \
  "${libs[@]}" -R "$T/flat/app.zip" --stable-ids src/main/stable-ids.txt \
  --java "$T/r-new" --extra-packages "$EXTRA"

# aapt2 rewrites every R.java; copy only the changed ones so javac need not recompile everything.
(cd "$T/r-new" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f"; then
    mkdir -p "$(dirname "$T/generated-sources/r/$f")"
    cp "$T/r-new/$f" "$T/generated-sources/r/$f"
  fi
done
