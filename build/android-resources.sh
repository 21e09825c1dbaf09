#!/bin/bash
# Unpacks each library's classes into target/classes, compiles res/ with aapt, writes R and Robolectric's test config.
set -e
cd "$(dirname "$0")/.."
T=target; mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=""; pkgs=""
for a in $T/aars/*.aar; do
  d=${a%.aar}; mkdir -p $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then res="$res -S $d/res"; pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"; fi
done
for a in $T/test-aars/*.aar; do unzip -p $a classes.jar > $T/t.jar; unzip -qo $T/t.jar -d $T/test-classes -x 'META-INF/*' || true; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "${pkgs#:}"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanvanex.rockuapps.community
EOT
