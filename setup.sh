#!/usr/bin/env bash
# Installs what the build needs beside Java and Maven, when it is missing: Debian's aapt, the
# framework-res.apk that aapt links against, and unzip.
set -euo pipefail
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq
  apt-get install -y -qq aapt android-framework-res unzip
fi
