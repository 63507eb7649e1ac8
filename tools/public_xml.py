#!/usr/bin/env python3
# Writes res/values/public.xml (and res/values/ids.xml) so that aapt gives every
# resource under res/ the id that src/main/java/com/lanrarel/qbaby/R.java holds.
# Run from the project root after adding or removing a resource.
import os, re, sys
import xml.etree.ElementTree as ET

R = 'src/main/java/com/lanrarel/qbaby/R.java'
ids = {}
kind = None
for line in open(R, encoding='utf-8'):
	m = re.match(r'\s*public static final class (\w+)', line)
	if m:
		kind = m.group(1)
		continue
	m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x7f[0-9a-fA-F]{6});', line)
	if m and kind != 'styleable':
		ids[(kind, m.group(1))] = m.group(2)

found = set()
refs = set()
for root in ['res'] + sys.argv[1:]:
	for d in sorted(os.listdir(root)):
		t = d.split('-')[0]
		for f in sorted(os.listdir(os.path.join(root, d))):
			p = os.path.join(root, d, f)
			text = open(p, encoding='utf-8').read() if f.endswith('.xml') else ''
			if t != 'values':
				found.add((t, f.split('.')[0]))
			elif f not in ('public.xml', 'ids.xml'):
				for e in ET.parse(p).getroot():
					t2 = e.get('type') if e.tag == 'item' else {'string-array': 'array', 'integer-array': 'array'}.get(e.tag, e.tag)
					for a in (e if e.tag == 'declare-styleable' else [e]):
						if ':' not in a.get('name'):
							found.add(('attr' if a is not e else t2, a.get('name')))
			for m in re.finditer(r'@\+?(\w+)/([\w]+)', text):
				if m.group(1) not in ('android', 'drawable', 'layout', 'anim', 'color', 'string', 'dimen', 'style', 'array', 'attr'):
					refs.add((m.group(1), m.group(2)))

out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Made by tools/public_xml.py from R.java: each resource keeps its id. -->', '<resources>']
decl = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Made by tools/public_xml.py: the ids the layouts use. -->', '<resources>']
missing = []
for key in sorted(found | refs):
	t, n = key
	if (t, n.replace('.', '_')) not in ids:
		missing.append(key)
		continue
	out.append('\t<public type="%s" name="%s" id="%s"/>' % (t, n, ids[(t, n.replace('.', '_'))]))
	if key in refs and key not in found:
		decl.append('\t<item type="%s" name="%s"/>' % (t, n))
out.append('</resources>')
decl.append('</resources>')
open('res/values/public.xml', 'w', encoding='utf-8').write('\n'.join(out) + '\n')
open('res/values/ids.xml', 'w', encoding='utf-8').write('\n'.join(decl) + '\n')
for t, n in missing:
	print('not in R.java: %s/%s' % (t, n), file=sys.stderr)
