#!/usr/bin/env python3
"""generate-sources step of pom.xml:
1. the classes of each AAR (classes.jar and libs/*.jar) into target/classes, where kotlinc, javac and
   the tests find them (Maven puts no AAR on a class path);
2. src/main/java less the files named in build/left-out.txt into target/included-src and (the first
   commit's copies of generated classes) target/included-generated;
3. R.java for the manifest's package and every other package whose R the code uses, by Debian's aapt,
   and the binary resource table target/app.ap_ that Robolectric reads."""
import io, os, re, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
classes = os.path.join(target, 'classes')
os.makedirs(classes, exist_ok=True)

# 1. AAR classes; target/aar-files.txt lists what they put in target/classes, and every other file there
# (the project's classes of an earlier build, which may since have gone on the left-out list) is removed
aardir = os.path.join(target, 'aar')
listing = os.path.join(target, 'aar-files.txt')
library_files = set(open(listing).read().split('\n')) if os.path.exists(listing) else set()
if not os.path.exists(listing) and os.path.isdir(aardir):
    for name in os.listdir(aardir):
        if name.endswith('.extracted'):
            os.remove(os.path.join(aardir, name))
for name in sorted(os.listdir(aardir)) if os.path.isdir(aardir) else []:
    if not name.endswith('.aar'):
        continue
    stamp = os.path.join(aardir, '.' + name + '.extracted')
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(os.path.join(aardir, name)):
        continue
    with zipfile.ZipFile(os.path.join(aardir, name)) as aar:
        for entry in aar.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for member in jar.namelist():
                        if member.endswith('.class') or (not member.endswith('/') and member.startswith('META-INF/') and member.endswith('.kotlin_module')):
                            jar.extract(member, classes)
                            library_files.add(member)
    with open(listing, 'w') as f:
        f.write('\n'.join(sorted(library_files)))
    open(stamp, 'w').close()
for root, _, files in os.walk(classes):
    for fn in files:
        if os.path.relpath(os.path.join(root, fn), classes) not in library_files:
            os.remove(os.path.join(root, fn))

# 2. the sources that compile: target/included-src holds them, less the first commit's copies of generated
# classes (Dagger factories, Hilt bases and modules, Room _Impl...), which go to target/included-generated:
# kapt reads only the first, and build/after-kapt.py drops the processors' copy of each class whose
# first-commit copy is built, so that one copy of each class is compiled
GENERATED = re.compile(r'(_[\w$]*Factory|_Impl|_MembersInjector|_GeneratedInjector|_HiltModules.*|_HiltComponents|'
                       r'_ComponentTreeDeps|_AssistedFactory.*|_HiltModule)\.java$|(^|/)(Hilt_|Dagger)[^/]*\.java$|'
                       r'(^|/)hilt_aggregated_deps/')
src = os.path.join(base, 'src', 'main', 'java')
left_out = set()
with open(os.path.join(base, 'build', 'left-out.txt')) as f:
    for line in f:
        line = line.strip()
        if line and not line.startswith('#'):
            left_out.add(line)
wanted = {}
for root, _, files in os.walk(src):
    for fn in files:
        rel = os.path.relpath(os.path.join(root, fn), src)
        if rel not in left_out:
            wanted[rel] = 'included-generated' if GENERATED.search(rel) else 'included-src'
for tree in ('included-src', 'included-generated'):
    d_root = os.path.join(target, tree)
    for root, _, files in os.walk(d_root):
        for fn in files:
            rel = os.path.relpath(os.path.join(root, fn), d_root)
            if wanted.get(rel) != tree:
                os.remove(os.path.join(root, fn))
    os.makedirs(d_root, exist_ok=True)
for rel, tree in wanted.items():
    s_, d = os.path.join(src, rel), os.path.join(target, tree, rel)
    if not os.path.exists(d) or os.path.getmtime(d) < os.path.getmtime(s_):
        os.makedirs(os.path.dirname(d), exist_ok=True)
        shutil.copy2(s_, d)

# 3. resources
def tree_r_ids():
    """(type, name) -> id of every resource that the first commit's own R.java files name."""
    ids = {}
    for root, _, files in os.walk(src):
        if 'R.java' not in files:
            continue
        typ = None
        for line in open(os.path.join(root, 'R.java')):
            m = re.search(r'static final class (\w+)', line)
            if m:
                typ = m.group(1)
                continue
            m = re.search(r'public static int (\w+) = (\w+);', line)
            if m and typ not in ('styleable', 'attr'):  # aapt v1 wants attr as type 1, so attrs are not pinned
                ids[(typ, m.group(1))] = int(m.group(2), 0)
    return ids


def aapt(gen, res_dirs, extra, apk=None):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-J', gen, '-M', manifest,
           '-I', FRAMEWORK]
    for d in res_dirs:
        cmd += ['-S', d]
    if apk:
        cmd += ['-F', apk]
        if os.path.isdir(os.path.join(base, 'src', 'main', 'assets')):
            cmd += ['-A', os.path.join(base, 'src', 'main', 'assets')]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)



FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
LANG_OR_NEW = re.compile(r'-(v3\d)($|-)|-[a-z]{2}(-r[A-Z]{2})?($|-)|-b\+')


def library_res():
    """Each AAR's resources, as aapt v1 (API 29) takes them, in target/lib-res/<aar>/res: no translations or
    API-30+ folders or android: attributes newer than API 29; <id> written as <item type="id">, no format on android: attrs, macros put in place.
    Returns [(res dir, package, R.txt)]."""
    out = []
    framework_attrs = None
    for name in sorted(os.listdir(aardir)) if os.path.isdir(aardir) else []:
        if not name.endswith('.aar'):
            continue
        dest = os.path.join(target, 'lib-res', name[:-4])
        stamp = dest + '.done'
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aardir, name)) as aar:
                entries = aar.namelist()
                if not any(e.startswith('res/') and not e.endswith('/') for e in entries):
                    os.makedirs(dest, exist_ok=True)
                    open(stamp, 'w').close()
                    continue
                for e in entries:
                    if e.endswith('/') or not (e.startswith('res/') or e in ('R.txt', 'AndroidManifest.xml')):
                        continue
                    if e.startswith('res/') and LANG_OR_NEW.search(e.split('/')[1]):
                        continue
                    aar.extract(e, dest)
            if framework_attrs is None:
                dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
                framework_attrs = set(re.findall(r'android:attr/(\w+)', dump))
            unknown = lambda m: m.group(0) if m.group(1) in framework_attrs else ''
            macros = {}
            for root, _, files in os.walk(os.path.join(dest, 'res')):
                for fn in files:
                    if os.path.basename(root).startswith('values'):
                        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(root, fn), encoding='utf-8').read()))
            for root, _, files in os.walk(os.path.join(dest, 'res')):
                for fn in files:
                    p = os.path.join(root, fn)
                    if not fn.endswith('.xml'):
                        continue
                    x = open(p, encoding='utf-8').read()
                    x = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', x)
                    x = re.sub(r'"@id/', '"@+id/', x)
                    x = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', unknown, x)
                    x = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>', unknown, x)
                    x = re.sub(r'\s+android:(\w+)="[^"]*"', unknown, x)
                    x = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', x)
                    for _ in range(3):
                        x = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), x)
                    x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
                    x = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', x)
                    open(p, 'w', encoding='utf-8').write(x)
            open(stamp, 'w').close()
        mf = os.path.join(dest, 'AndroidManifest.xml')
        if os.path.isdir(os.path.join(dest, 'res')) and os.path.exists(mf):
            pkg = re.search(r'package="([^"]+)"', open(mf, encoding='utf-8').read()).group(1)
            out.append((os.path.join(dest, 'res'), pkg, os.path.join(dest, 'R.txt')))
    return out


def library_r(libs, app_r, gen):
    """An R class for each library package, with the names of its R.txt and the ids of the app's R."""
    ids, typ = {}, None
    text = open(app_r).read()
    for m in re.finditer(r'public static final class (\w+) \{|public static (?:final )?int(\[\])? (\w+)\s*=\s*([^;]+);', text, re.S):
        if m.group(1):
            typ = m.group(1)
        else:
            ids[(typ, m.group(3))] = m.group(4).strip()
    for _, pkg, rtxt in libs:
        if not os.path.exists(rtxt):
            continue
        types, arrays = {}, {}
        for line in open(rtxt):
            parts = line.split(' ', 3)
            if len(parts) < 3:
                continue
            t, n = parts[1], parts[2].strip()
            if t == 'styleable' and parts[0] == 'int[]':
                arrays[n] = (re.findall(r'0x\w+', parts[3]), [])
                array = n
            elif t == 'styleable':
                arrays[array][1].append((n, int(parts[3])))
            if (t, n) in ids:
                types.setdefault(t, []).append((n, ids[(t, n)], parts[0] == 'int[]'))
        # a styleable's android: attributes newer than API 29 are dropped by aapt; put them back with their
        # framework ids (from R.txt), so that a library reading e.g. ColorStateListItem_android_lStar finds it
        fields = dict(((n, arr), v) for n, v, arr in types.get('styleable', []))
        for name, (lib_ids, children) in arrays.items():
            missing = [(c, int(lib_ids[i], 16)) for c, i in children if c.startswith(name + '_android_') and ('styleable', c) not in ids]
            if not missing or (name, True) not in fields:
                continue
            have = [int(x, 0) for x in re.findall(r'0x\w+', fields[(name, True)])]
            attr_of = {c: have[int(fields[(c, False)])] for c, _ in children if (c, False) in fields}
            attr_of.update(missing)
            order = sorted(set(have) | {v for _, v in missing})
            fields[(name, True)] = '{ ' + ', '.join('0x%08x' % v for v in order) + ' }'
            for c, v in attr_of.items():
                fields[(c, False)] = str(order.index(v))
        if arrays:
            types['styleable'] = [(n, v, arr) for (n, arr), v in fields.items()]
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write(f'package {pkg};\n\npublic final class R {{\n')
            for t, fields in sorted(types.items()):
                f.write(f'    public static final class {t} {{\n')
                for n, v, arr in fields:
                    f.write(f'        public static int{"[]" if arr else ""} {n}={v};\n')
                f.write('    }\n')
            f.write('}\n')


manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
if os.path.exists(manifest):
    res = os.path.join(base, 'src', 'main', 'res')
    # The first commit's R.java files keep their numeric ids: a first pass finds which of their
    # resources res/ defines, and target/res-public/values/public.xml pins those to the same ids.
    probe = os.path.join(target, 'r-probe')
    libs = library_res()
    lib_dirs = [d for d, _, _ in libs]
    aapt(probe, [res] + lib_dirs, [])
    defined = set()
    typ = None
    for line in open(os.path.join(probe, 'com', 'torbelix', 'android', 'R.java')):
        m = re.search(r'static final class (\w+)', line)
        if m:
            typ = m.group(1)
            continue
        m = re.search(r'public static int (\w+)=', line)
        if m:
            defined.add((typ, m.group(1)))
    pins = {k: v for k, v in tree_r_ids().items() if k in defined}
    # R names a style A.B as A_B: the pin needs the name that res/ gives it
    style_names = {}
    for root, _, files in (w for d in [res] + lib_dirs for w in os.walk(d)):
        for fn in files:
            if fn.endswith('.xml') and os.path.basename(root).startswith('values'):
                for m in re.finditer(r'<style\s+name="([^"]+)"', open(os.path.join(root, fn)).read()):
                    style_names[m.group(1).replace('.', '_')] = m.group(1)
    public = os.path.join(target, 'res-public', 'values')
    os.makedirs(public, exist_ok=True)
    with open(os.path.join(public, 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (t, n), v in sorted(pins.items(), key=lambda kv: kv[1]):
            f.write(f'    <public type="{t}" name="{style_names.get(n, n) if t == "style" else n}" id="0x{v:08x}"/>\n')
        f.write('</resources>\n')
    # ids that only a layout's @+id names are not yet defined where aapt checks public symbols
    with open(os.path.join(public, 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (t, n) in sorted(pins):
            if t == 'id':
                f.write(f'    <item type="id" name="{n}"/>\n')
        f.write('</resources>\n')
    extra = [l.strip() for l in open(os.path.join(base, 'build', 'r-packages.txt')) if l.strip() and not l.startswith('#')]
    gen = os.path.join(target, 'generated-sources', 'r')
    aapt(gen, [res] + lib_dirs + [os.path.dirname(public)], extra, os.path.join(target, 'app.ap_'))
    library_r(libs, os.path.join(gen, 'com', 'torbelix', 'android', 'R.java'), gen)
    shutil.copy(manifest, os.path.join(target, 'AndroidManifest.xml'))
