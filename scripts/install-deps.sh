#!/bin/sh
# Debian packages the Maven build needs (run as root, e.g. from .ci/run).
set -e
pkgs=
if ! command -v aapt >/dev/null 2>&1 || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  pkgs="aapt android-framework-res"
fi
# the native stand-in library (scripts/build-native.sh): gcc, SQLite headers, SpatiaLite
for p in gcc libsqlite3-dev libsqlite3-mod-spatialite; do
  dpkg-query -W -f '${Status}' "$p" 2>/dev/null | grep -q "ok installed" || pkgs="$pkgs $p"
done
if [ -z "$pkgs" ]; then
  exit 0
fi
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq
apt-get install -y -qq $pkgs >/dev/null
