#!/usr/bin/env bash
# Unpacks each AAR that pom.xml copied into <target>/aar-files: its res and manifest to <target>/aar/<name>,
# its classes (classes.jar and libs/*.jar) into <target>/classes. Debian's aapt 10 rejects three constructs in
# these libraries' res; they are rewritten to forms it takes. <target>/aar/order.txt lists the AARs in the pom's
# order (a library before the ones it depends on), which is the order aapt reads their res in.
set -euo pipefail
target=$1
cd "$target"
rm -rf aar classes
mkdir -p aar classes
for f in aar-files/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "aar/$n"
  unzip -q -o "$f" -d "aar/$n"
  for j in "aar/$n/classes.jar" aar/"$n"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d classes
  done
  if [ -d "aar/$n/res" ]; then
    find "aar/$n/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:([^"]*)"\s*/>#<attr name="android:\1"/>#g'
    if [ -d "aar/$n/res/layout" ]; then
      find "aar/$n/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
    fi
  fi
done
sed -n -E 's#.*<artifactId>([^<]*)</artifactId><version>([^<]*)</version><type>aar</type>.*#\1-\2#p' \
  "$(dirname "$0")/pom.xml" > aar/order.txt
