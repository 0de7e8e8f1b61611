#!/bin/bash
# Run by exec-maven-plugin (generate-sources) after dependency:copy-dependencies put the AARs in
# target/aar and target/aar-test: unpacks their classes and runs aapt, which makes R and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/tmp
for a in $T/aar/*.aar; do d=${a%.aar}; [ -d "$d" ] && continue      # each AAR once -> target/aar/<name>/
  unzip -qo "$a" -d "$d"
  # (a) classes.jar (+ libs/*.jar) -> target/classes: javac and surefire both have the output dir on their classpath
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
  # aapt2-era res -> aapt1 dialect: <id name=x/>, format= on android:* styleable attrs, forward @id/ refs in layouts
  [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  [ -d "$d/res" ] && find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  rm -f $T/resources.ap_
done
for a in $T/aar-test/*.aar; do   # test-only AARs (androidx.test:monitor, needed by Robolectric) -> target/test-classes
  unzip -p "$a" classes.jar > $T/tmp/c.jar && unzip -qo $T/tmp/c.jar -d $T/test-classes -x 'META-INF/*'
done
# (b) one aapt run over app res + every AAR res dir -> resources.ap_ + R.java for the app and every library package
if [ ! -f $T/resources.ap_ ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml -newer $T/resources.ap_ | head -1)" ]; then
  RES=(); PKGS=()
  for d in $T/aar/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
fi
# (c) Robolectric binary-resources mode reads this classpath file (keys from org.robolectric.internal.DefaultManifestFactory)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=nordanix.hidephonenumber.hidecontacts
P
