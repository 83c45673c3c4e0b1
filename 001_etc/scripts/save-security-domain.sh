#!/bin/sh
# Saves a copy of the security domain file (path.standalone-xml) under the add-on root.
root=$(cd "$(dirname "$0")/.." && pwd)
file=$(sed -n 's/^path.standalone-xml=//p' "$root/conf/authentication_manager.properties")
cp "$file" "$root/security-domain.xml"
