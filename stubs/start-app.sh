#!/usr/bin/env bash
# Starts the meme server stand-in (stubs/server) on port 8443, then the app under Robolectric
# through the host stand-in (stubs/host/host/AppLauncher.kt), which writes target/screen.png and
# prints what the screen shows. The server stops when the app run ends.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${PORT:-8443}
mvn -q -B test-compile
mvn -q -B exec:java@meme-server -Dexec.args="$port stubs/server/data" &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 1 120); do
  (echo > /dev/tcp/127.0.0.1/"$port") 2>/dev/null && break
  sleep 0.5
done
mvn -q -B surefire:test -Dtest=AppLauncher -Dkek.server=127.0.0.1:"$port" -DtrimStackTrace=false
