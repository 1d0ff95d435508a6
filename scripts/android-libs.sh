#!/usr/bin/env bash
# Joins the AARs that Maven copied to <build>/aar-files to the build: unpacks each one, puts its
# classes (classes.jar and libs/*.jar) into the build's class directory, where both compilers and
# the tests see them, and makes R for the app and every library with Debian's aapt, along with
# the resource APK that Robolectric loads.
# Debian's aapt 1 has no navigation resource type, so the graphs in src/main/res/navigation are
# given to it as xml resources and R.navigation names the same ids.
# Usage: scripts/android-libs.sh <build directory>
set -euo pipefail
target=$1
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aar-files/*.aar; do
  dir="$target/aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    # Newer AARs declare ids as <id name=…/>, which aapt 1 reads only as <item type="id" …/>.
    if [ -d "$dir/res" ]; then
      grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g' || true
    fi
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ ! -f "$jar" ] || unzip -q -o "$jar" -d "$target/classes"
  done
  [ ! -d "$dir/res" ] || res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
res="$target/res-aapt"
rm -rf "$res"
cp -r src/main/res "$res"
if [ -d "$res/navigation" ]; then
  mkdir -p "$res/xml"
  mv "$res"/navigation/* "$res/xml/"
  rmdir "$res/navigation"
  grep -rl '@navigation/' "$res" | xargs -r sed -i 's#@navigation/#@xml/#g' || true
fi
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m -M src/main/AndroidManifest.xml -S "$res" "${res_args[@]}" "${asset_args[@]}" \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/app.ap_" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"
python3 - "$target/generated-sources/r/com/kek_feed/app/R.java" src/main/res/navigation <<'PY'
import os, re, sys
path, graphs = sys.argv[1], sys.argv[2]
source = open(path).read()
if os.path.isdir(graphs) and 'class navigation' not in source:
    xml = re.search(r'public static final class xml \{(.*?)\n    \}', source, re.S).group(1)
    names = [name[:-4] for name in sorted(os.listdir(graphs)) if name.endswith('.xml')]
    lines = [line for line in xml.splitlines() if any(re.search(r' %s=' % n, line) for n in names)]
    block = '    public static final class navigation {\n' + '\n'.join(lines) + '\n    }\n'
    source = source[:source.rstrip().rfind('}')] + block + '}\n'
    open(path, 'w').write(source)
PY
