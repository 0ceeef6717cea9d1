#!/bin/bash
# Builds the Android side that Maven cannot: puts each unpacked AAR's classes on the class path
# (target/classes), compiles the AARs' and the app's resources with aapt2, and links them into
# target/resources.ap_ with the R classes under target/generated-sources/r.
# The resource ids of the committed androidx/core/R.java are kept through --stable-ids.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/res $T/generated-sources/r

# Stable ids: "package:type/name = 0x7f......" for every non-styleable field of androidx.core's R.
awk '/public static final class/ { type = $5 }
     type != "styleable" && /public static final int / {
       name = $5; id = $7; sub(";", "", id)
       if (type == "style") gsub("_", ".", name)
       printf "com.quasalix.templateapp:%s/%s = 0x%08x\n", type, name, id }' \
  src/main/java/androidx/core/R.java > $T/stable-ids.txt

extra=()
overlays=()
for file in $T/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar=$T/aars/$name
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    [ -f $T/res/$name.zip ] || aapt2 compile --dir "$aar/res" -o $T/res/$name.zip
    overlays+=(-R $T/res/$name.zip)
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  if [ -s "$aar/R.txt" ] && [ "$package" != androidx.core ]; then
    extra+=("$package")
  fi
done

rm -f $T/res/app.zip
aapt2 compile --dir src/main/res -o $T/res/app.zip
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --auto-add-overlay --stable-ids $T/stable-ids.txt \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" \
  -A src/main/assets "${overlays[@]}" -R $T/res/app.zip -o $T/resources.ap_
