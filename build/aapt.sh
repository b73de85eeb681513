#!/usr/bin/env bash
# Unpacks each library AAR (Maven copies them to target/aars and puts none on a class path): its
# classes go into target/classes. Then builds R for the app, the SDK and every library (one id set
# for all), and the resource file that Robolectric loads.
set -e
res=(-S src/main/res)
pkgs=com.obraren.sceneadsdk
mkdir -p target/classes target/generated-sources/r
for aar in target/aars/*.aar; do
    d=${aar%.aar}
    [ -d "$d" ] || { unzip -qo "$aar" -d "$d" && { [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'; }; }
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # android.support/android.arch resources clash with androidx core: left out
    case "$pkg" in android.support.*|android.arch.*|"") continue ;; esac
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    -F target/resources.ap_ --extra-packages "$pkgs"
