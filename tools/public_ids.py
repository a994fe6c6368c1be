#!/usr/bin/env python3
"""Writes res/values/public.xml entries that pin each resource the app defines to the literal id
that the code's constant classes (unnamed/StringResources, ...) hold for it."""
import os, re, sys

CLASSES = ['StringResources', 'StringResourceIds', 'StringResourceIds2', 'ResourceIds2', 'ShortcutResources']
TYPES = {0x05: 'bool', 0x0e: 'drawable', 0x11: 'string'}

src, res = sys.argv[1], sys.argv[2]
ids = {}
for cls in CLASSES:
    text = open(os.path.join(src, cls + '.java'), encoding='utf-8').read()
    for name, value in re.findall(r'\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d{6,})\s*;', text):
        value = int(value, 0)
        kind = TYPES.get((value >> 16) & 0xff)
        if kind:
            ids[(kind, name)] = value

defined = set()
for folder in os.listdir(res):
    path = os.path.join(res, folder)
    kind = folder.split('-')[0]
    for f in os.listdir(path):
        if kind == 'values':
            text = open(os.path.join(path, f), encoding='utf-8').read()
            for k, n in re.findall(r'<(string|bool|item type="\w+")\s+name="(\w+)"', text):
                defined.add((k.split('"')[1] if k.startswith('item') else k, n))
        else:
            defined.add((kind, f.split('.')[0]))

print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for (kind, name), value in sorted(ids.items(), key=lambda e: e[1]):
    if (kind, name) in defined:
        print('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
print('</resources>')
