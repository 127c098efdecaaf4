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
            if m and typ != 'styleable':
                ids[(typ, m.group(1))] = int(m.group(2), 0)
    return ids


def aapt(gen, res_dirs, extra, apk=None):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '-J', gen, '-M', manifest,
           '-I', '/usr/share/android-framework-res/framework-res.apk']
    for d in res_dirs:
        cmd += ['-S', d]
    if apk:
        cmd += ['-F', apk]
        if os.path.isdir(os.path.join(base, 'src', 'main', 'assets')):
            cmd += ['-A', os.path.join(base, 'src', 'main', 'assets')]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)


manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
if os.path.exists(manifest):
    res = os.path.join(base, 'src', 'main', 'res')
    # The first commit's R.java files keep their numeric ids: a first pass finds which of their
    # resources res/ defines, and target/res-public/values/public.xml pins those to the same ids.
    probe = os.path.join(target, 'r-probe')
    aapt(probe, [res], [])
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
    public = os.path.join(target, 'res-public', 'values')
    os.makedirs(public, exist_ok=True)
    with open(os.path.join(public, 'public.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (t, n), v in sorted(pins.items(), key=lambda kv: kv[1]):
            f.write(f'    <public type="{t}" name="{n}" id="0x{v:08x}"/>\n')
        f.write('</resources>\n')
    extra = [l.strip() for l in open(os.path.join(base, 'build', 'r-packages.txt')) if l.strip() and not l.startswith('#')]
    aapt(os.path.join(target, 'generated-sources', 'r'), [res, os.path.dirname(public)], extra,
         os.path.join(target, 'app.ap_'))
    shutil.copy(manifest, os.path.join(target, 'AndroidManifest.xml'))
