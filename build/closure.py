#!/usr/bin/env python3
"""Computes the whole dependency closure of pom.xml's <deps-roots> from the POMs in the local Maven
repository, so that each artifact is named once with its real type (jar or aar): many AndroidX POMs
name their AAR dependencies without <type>aar</type>, which Maven cannot resolve by itself.
Usage: closure.py ROOTS.txt > deps.xml   (ROOTS.txt: one g:a:v a line; "=:g:a:v" pins a version; "!:g:a[:twin]" takes the twin artifact for a multiplatform root)"""
import os, re, sys, subprocess
import xml.etree.ElementTree as ET
REPO = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

def vkey(v):
    return [(0, int(x)) if x.isdigit() else (-1, x) for x in re.split(r'[.\-]', v)]

def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')

def fetch(g, a, v, ext='pom'):
    subprocess.run(['mvn', '-q', '-B', 'dependency:get', f'-Dartifact={g}:{a}:{v}:{ext}', '-Dtransitive=false'],
                   capture_output=True)

cache = {}
def load(g, a, v):
    key = (g, a, v)
    if key in cache: return cache[key]
    p = pom_path(g, a, v)
    if not os.path.exists(p): fetch(g, a, v)
    if not os.path.exists(p):
        cache[key] = None; return None
    root = ET.parse(p).getroot()
    def t(el, n):
        x = el.find(NS + n); return x.text.strip() if x is not None and x.text else None
    props = {'project.version': v, 'project.groupId': g, 'version': v, 'pom.version': v}
    par = root.find(NS + 'parent')
    parent = None
    if par is not None:
        parent = load(t(par, 'groupId'), t(par, 'artifactId'), t(par, 'version'))
        if parent: props = {**parent['props'], **props}
    pe = root.find(NS + 'properties')
    if pe is not None:
        for c in pe: props[c.tag.replace(NS, '')] = (c.text or '').strip()
    def sub(s):
        for _ in range(5):
            if s and '${' in s: s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    mgmt = dict(parent['mgmt']) if parent else {}
    dm = root.find(NS + 'dependencyManagement')
    if dm is not None:
        for d in dm.iter(NS + 'dependency'):
            mgmt[(sub(t(d, 'groupId')), sub(t(d, 'artifactId')))] = sub(t(d, 'version'))
    deps = []
    de = root.find(NS + 'dependencies')
    if de is not None:
        for d in de.findall(NS + 'dependency'):
            dg, da = sub(t(d, 'groupId')), sub(t(d, 'artifactId'))
            dv = sub(t(d, 'version')) or mgmt.get((dg, da))
            scope = t(d, 'scope') or 'compile'
            if scope in ('test', 'provided', 'system') or t(d, 'optional') == 'true': continue
            if dv: dv = dv.strip('[]()').split(',')[0]
            deps.append((dg, da, dv))
    info = {'props': props, 'mgmt': mgmt, 'deps': deps, 'packaging': sub(t(root, 'packaging')) or 'jar'}
    cache[key] = info
    return info

def main():
    roots = [l.strip() for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')]
    pinned = {}
    skip = {}
    best = {}
    order = []
    for r in roots:
        parts = r.split(':')
        if parts[0] == '!':
            skip[(parts[1], parts[2])] = parts[3] if len(parts) > 3 else None; continue
        if parts[0] == '=':
            pinned[(parts[1], parts[2])] = parts[3]; continue
        pinned.setdefault((parts[0], parts[1]), parts[2])
        order.append((parts[0], parts[1], parts[2]))
    todo = list(order)
    while todo:
        g, a, v = todo.pop()
        if not v: continue
        if (g, a) in skip:
            if skip[(g, a)]: todo.append((g, skip[(g, a)], v))
            continue
        v = pinned.get((g, a), v)
        if (g, a) in best and vkey(best[(g, a)]) >= vkey(v): continue
        best[(g, a)] = v
        info = load(g, a, v)
        if info is None:
            print(f'<!-- no pom {g}:{a}:{v} -->', file=sys.stderr); continue
        for d in info['deps']: todo.append(d)
    out = []
    for (g, a), v in sorted(best.items()):
        info = load(g, a, v)
        pk = info['packaging'] if info else 'jar'
        if pk == 'pom': continue
        typ = '<type>aar</type>' if pk == 'aar' else ''
        out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}'
                   f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    print('\n'.join(out))

main()
