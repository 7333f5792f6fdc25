#!/bin/bash
# Unpacks each AAR in aars/: its classes (classes.jar, libs/*.jar) into classes/, its res/ and
# manifest into aar/<name>/, with the three rewrites that Debian's aapt v1 needs.
set -e
rm -rf aar && mkdir -p aar classes
for f in aars/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "aar/$n"
  unzip -q -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "aar/$n" 2>/dev/null || [ $? -eq 11 ]
  for j in "aar/$n"/classes.jar "aar/$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d classes
  done
  rm -rf "aar/$n/classes.jar" "aar/$n/libs"
done
find aar -path '*/res/values*' -name '*.xml' -exec sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' {} +
find aar -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's/(<attr[^>]*) format="[^"]*"([^>]* name="android:)/\1\2/g' \
  -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
find aar -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
