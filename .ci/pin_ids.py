#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml (and ids.xml): every resource that res/ defines, and
every id that a layout or menu names, pinned to its number in R.java. Run after adding resources."""
import os, re, sys
from xml.etree import ElementTree

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
numbers = {}
kind = None
for line in open(os.path.join(root, 'src/main/java/com/jaltaren/shop/R.java'), encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
    if m and kind != 'styleable':
        numbers.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0)

defined, ids = set(), set()
for folder in sorted(os.listdir(res)):
    kind = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, name)
        if kind != 'values':
            defined.add((kind, name.split('.')[0]))
            if name.endswith('.xml'):
                ids.update(re.findall(r'"@\+?id/(\w+)"', open(path, encoding='utf-8').read()))
            continue
        if name in ('public.xml', 'ids.xml'):
            continue
        for element in ElementTree.parse(path).getroot():
            elements = list(element) if element.tag == 'declare-styleable' else [element]
            for element in elements:
                tag, item = element.tag, element.get('name')
                if item is None or ':' in item:
                    continue
                tag = element.get('type', tag) if tag == 'item' else tag
                defined.add(('array' if tag.endswith('-array') else tag, item))
defined.update(('id', i) for i in ids if i in numbers.get('id', {}))

number = lambda kind, name: numbers.get(kind, {}).get(name.replace('.', '_'))
missing = sorted(d for d in defined if number(*d) is None)
for kind, name in missing:
    print('not in R.java: %s/%s' % (kind, name), file=sys.stderr)
with open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for name in sorted(i for i in ids if i in numbers.get('id', {})):
        out.write('    <item type="id" name="%s"/>\n' % name)
    out.write('</resources>\n')
with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for kind, name in sorted(defined):
        if number(kind, name) is not None:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, number(kind, name)))
    out.write('</resources>\n')
