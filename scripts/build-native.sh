#!/bin/sh
# Builds the native stand-in library (stubs/native) into target/native/libdorvoza.so with the
# machine's gcc, SQLite and the JDK's JNI headers (run by Maven from the project directory).
set -e
JDK=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
[ -f /usr/include/sqlite3.h ] || { echo "libsqlite3-dev missing: run scripts/install-deps.sh as root" >&2; exit 1; }
mkdir -p target/native
gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
  -o target/native/libdorvoza.so stubs/native/*.c -lsqlite3
