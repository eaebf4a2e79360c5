#!/bin/bash
# Android resource step of the build (run by Maven in generate-sources, after the AARs are copied to
# target/aar/main and target/aar/test): unpacks each AAR to target/aars/NAME, mends the three things Debian's
# aapt (v1) rejects in the libraries' res copies, puts each AAR's classes in target/aar-classes (copied into
# target/classes, the test AARs' into target/test-classes), and links src/main/res with the libraries' res
# into target/resources.ap_ and R.java for the app and every library package (target/generated-sources/r).
set -e
cd "$(dirname "$0")/.."
T=target; A=$T/aars; M=${MANIFEST:-src/main/AndroidManifest.xml}
unpack() { # $1: folder of .aar files, $2: where their classes go
  mkdir -p $2 $A
  for f in $1/*.aar; do
    d=$A/$(basename $f .aar)
    [ $d/.done -nt $f ] && continue
    rm -rf $d && unzip -qo $f -d $d
    [ -d $d/res ] && find $d/res -name '*.xml' -print0 | xargs -0 -r sed -i -E -e 's/<id ([^>]*name=)/<item type="id" \1/g' \
      -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' -e 's/"@id\//"@+id\//g'
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $2 -x META-INF/MANIFEST.MF 2>/dev/null; done
    touch $d/.done
  done
}
unpack $T/aar/main $T/aar-classes/main
unpack $T/aar/test $T/aar-classes/test
mkdir -p $T/classes $T/test-classes
cp -ru $T/aar-classes/main/. $T/classes/ && cp -ru $T/aar-classes/test/. $T/test-classes/
[ -f $T/resources.ap_ ] && [ -z "$(find src/main/res src/main/assets $M $T/aar/main -newer $T/resources.ap_ 2>/dev/null | head -1)" ] && exit 0
pkgs=androidx.databinding.library
S=()
for f in $T/aar/main/*.aar; do
  d=$A/$(basename $f .aar)
  pkgs=$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -d $d/res ] && S+=(-S $d/res)
done
[ -d src/main/res ] && S=(-S src/main/res "${S[@]}")
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M $M "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  $([ -d src/main/assets ] && echo -A src/main/assets) --extra-packages $pkgs -J $T/generated-sources/r -F $T/resources.ap_
