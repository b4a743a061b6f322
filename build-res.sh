#!/bin/bash
# Compile the app's resources together with every unpacked AAR's resources using Debian's aapt (v1).
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# to target/aar-files/<artifactId>.aar (and test-scope ones to target/test-aar-files/).
# Outputs:
#   target/resources.ap_                 compiled resources + binary manifest (Robolectric android_resource_apk)
#   target/generated-sources/aapt/...    R.java for the app and every library package; the app's ids are
#                                         pinned to those of src/main/ids/.../R.java (the record of the
#                                         app's ids, kept out of javac) through a generated public.xml
#   target/merged-assets/                app + AAR assets (Robolectric android_merged_assets)
set -euo pipefail
cd "$(dirname "$0")"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
AARS=$T/aars
GEN=$T/generated-sources/aapt
APP_PKG=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES" >&2; exit 1; }

# unpack each AAR copied by maven-dependency-plugin into its own directory. copy-dependencies keeps the
# repository file's timestamp, so staleness is checked by checksum, not mtime; dirs of AARs no longer
# copied are removed.
unpack() { # $1 = dir of .aar files, $2 = dir to unpack into
  mkdir -p "$2"
  for d in "$2"/*/; do
    d=${d%/}; [ -e "$d" ] || continue
    [ -f "$1/$(basename "$d").aar" ] || rm -rf "$d"
  done
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$2/$(basename "$f" .aar)"
    sum=$(cksum < "$f")
    if [ "$(cat "$d/.unpacked" 2>/dev/null)" != "$sum" ]; then
      rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d" && echo "$sum" > "$d/.unpacked"
    fi
  done
}
unpack $T/aar-files $AARS
unpack $T/test-aar-files $T/test-aars

resargs=()
pkgs=()
rm -rf $T/merged-assets && mkdir -p $T/merged-assets
[ -d src/main/assets ] && cp -r src/main/assets/. $T/merged-assets/
for d in $AARS/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -d "$d/assets" ] && cp -r "$d/assets/." $T/merged-assets/
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # --- make AAR resources digestible for aapt v1 (all edits are idempotent) ---
    # resource dirs for API 30+ (v31 values reference @android:color/system_* etc. unknown to framework-res API 29)
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
    # android:lStar (core 1.9.0's ColorStateListItem) is unknown to framework-res API 29: it becomes a plain
    # attr of the same R field name (ColorStateListItem_android_lStar), which core's classes read.
    find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
      -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g'
    resargs+=(-S "$d/res")
    # every AAR with resources gets its own R class (aapt --extra-packages)
    pkgs+=("$pkg")
  fi
done

# aapt v1 cannot forward-reference "@id/x" declared later by "@+id/x": declare every @+id up front
# in a lowest-priority overlay.
mkdir -p $T/gen-res/values
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res $AARS/*/res 2>/dev/null | sort -u | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'
} > $T/gen-res/values/gen_ids.xml
# pin the ids of the app's R.java for every name the app's resources define (attr, its styleable arrays
# and anim stay unpinned: aapt v1 needs attr at type 0x01, where R.java has anim)
python3 gen-public.py src/main/ids/${APP_PKG//.//}/R.java src/main/res > $T/gen-res/values/public.xml
resargs+=(-S $T/gen-res)

# R classes that library bytecode references (a library without res/ may still use its own R for its
# dependencies' resources), plus com.google.android.gms.R used by basement 8.4.0 (bundled into the
# relocated GA v4 classes, see pom.xml)
for j in $AARS/*/classes.jar $AARS/*/libs/*.jar; do
  if [ -f "$j" ]; then
    { unzip -p "$j" '*.class' 2>/dev/null || true; } | { grep -aoE '[A-Za-z0-9_/]+/R\$[a-z]+' || true; } | sed -E 's#/R\$[a-z]+$##; s#/#.#g'
  fi
done | sort -u > $T/r-packages.txt
pkgs+=($(grep -v '^android$' $T/r-packages.txt) com.google.android.gms)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v "^$APP_PKG\$" | sort -u | paste -sd:)
rm -rf $GEN && mkdir -p $GEN
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  -S src/main/res "${resargs[@]}" \
  --extra-packages "$extra" \
  -J $GEN \
  -F $T/resources.ap_
set +x
echo "aapt: $(find $GEN -name R.java | wc -l) R classes, resources in $T/resources.ap_"
