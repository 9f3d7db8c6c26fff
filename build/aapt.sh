#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (main ones into target/classes, test-only ones into
# target/test-classes) and has Debian's aapt make R and the resource APK from src/main/res and
# the AARs' res. Called by the pom at generate-sources: aapt.sh <target dir> <main aars> <test aars>
set -euo pipefail
target=$1; main=$2; test=${3:-}
cd "$(dirname "$0")/.."
top=$PWD
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=(-S "$top/src/main/res"); pkgs=()
unpack() { # aar, classes dir; prints the unpacked folder
  local n; n=$(basename "$1" .aar); local d=$aars/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -qo "$1" -d "$d"
    # Debian's aapt refuses <id name=".."/> inside values (written as <item type="id"> here)
    # and android: attributes given a format again in a styleable
    grep -rlE '<id name=|format="[a-z|]*" name="android:' "$d/res" 2>/dev/null | xargs -r sed -i -E \
      's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[a-z|]*" name="android:#<attr name="android:#g' || true
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  echo "$d"
}
for a in ${main//:/ }; do
  d=$(unpack "$a" "$target/classes")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
for a in ${test//:/ }; do unpack "$a" "$target/test-classes" >/dev/null; done
extra=$(IFS=:; echo "${pkgs[*]}:unnamed")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# ButterKnife's R2 (unnamed.R2) extends the app's R, so R must not be final.
find "$target/generated-sources/r" -name R.java -exec sed -i 's/public final class R/public class R/' {} +
