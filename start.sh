#!/usr/bin/env bash
# Starts the app: the radio API stand-in (stubs/) with the sample data on a free local port, then
# RadioActivity under Robolectric against it, which prints the station rows it shows.
set -euo pipefail
cd "$(dirname "$0")"
log=$(mktemp)
python3 stubs/radio_api.py stubs/sample.json > "$log" 2> /dev/null &
stub=$!
trap 'kill $stub; rm -f "$log"' EXIT
until grep -q listening "$log"; do sleep 0.2; done
mvn -q -B test -Dtest=RadioLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dradio.api="http://127.0.0.1:$(awk '{print $3}' "$log")/"
