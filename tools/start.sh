#!/usr/bin/env bash
# Starts the app under Robolectric with the stand-in server and prints the screen it lands on;
# each --click "<text>" presses the view with that text and prints the next screen.
set -euo pipefail
cd "$(dirname "$0")/.."
clicks=""
while [ $# -gt 0 ]; do
    case "$1" in
        --click) clicks="${clicks:+$clicks||}$2"; shift 2 ;;
        *) echo "usage: tools/start.sh [--click TEXT]..." >&2; exit 2 ;;
    esac
done
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "-Dstart.clicks=$clicks" 2>&1 \
    | grep -v -e '^\[Robolectric\] WARN' -e '^WARNING:'
