#!/usr/bin/env bash
# Run from the project root (Maven's generate-sources phase). Needs: aapt, android-framework-res (Debian), python3, unzip.
# 1. unpacks target/aar/*.aar (put there by dependency:copy-dependencies, includeTypes=aar)
# 2. makes their res/ readable by aapt v1 (sanitize.py)
# 3. aapt: app res + library res -> target/resources.ap_ and R.java for the app and every library package
# 4. unzips each AAR's classes.jar into target/classes, so javac, kotlinc and surefire see them
# 5. writes Robolectric's test_config.properties pointing at the resource APK and the manifest
# 6. copies src/main/java (and stubs/java) to $T/java-src less the files listed in build/excluded.txt
#    (or in the list that EXCLUDED names), which both compilers read; src/test/java likewise to
#    $T/test-src less the list's lines that start with test/
# usage: aapt.sh [TARGET_DIR]
set -e
T=${1:-target}
X=${EXCLUDED:-build/excluded.txt}
rm -rf $T/java-src; mkdir -p $T/java-src; cp -r src/main/java/. $T/java-src/
# stand-ins for libraries that no registry serves (see stubs/)
cp -r stubs/java/. $T/java-src/
rm -rf $T/test-src; mkdir -p $T/test-src; cp -r src/test/java/. $T/test-src/
grep -v '^#' "$X" | while read -r f; do [ -n "$f" ] && rm -f "$T/java-src/$f" "$T/test-src/${f#test/}"; done
for f in $T/aar/*.aar; do n=$(basename $f .aar); mkdir -p $T/aar-x/$n; unzip -qo $f -d $T/aar-x/$n; done
python3 "$(dirname "$0")/sanitize.py" $T/aar-x $T/aar-res
S=""; P=""
for d in $T/aar-res/*; do
  [ -d $d/res ] && S="$S -S $d/res"
  P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2)"
done
mkdir -p $T/generated-sources/r $T/classes
aapt package -f -m -J $T/generated-sources/r -S src/main/res $S --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ --extra-packages ${P#:}
for j in $T/aar-x/*/classes.jar; do unzip -qo $j -d $T/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null || true; done
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$(realpath $T)/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/test-classes/com/android/tools/test_config.properties
