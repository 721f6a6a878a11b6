# Rewrites an unpacked AAR's resource files into the form Debian's aapt v1 reads: <id name=..> as
# <item type="id">, no format on a framework attr that a declare-styleable only refers to, and an id
# that a layout names before the file that declares it declared where it is named.
import re
import sys

for f in sys.argv[1:]:
    t = open(f, encoding="utf-8").read()
    t = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', t)
    t = t.replace('"@id/', '"@+id/')
    open(f, "w", encoding="utf-8").write(t)
