#!/usr/bin/env python3
"""generate-sources step of pom.xml:
1. the classes of each AAR (classes.jar and libs/*.jar) into target/classes, where kotlinc, javac and
   the tests find them (Maven puts no AAR on a class path);
2. src/main/java less the files named in build/left-out.txt into target/included-src;
3. R.java for the manifest's package and every other package whose R the code uses, by Debian's aapt,
   and the binary resource table target/app.ap_ that Robolectric reads."""
import io, os, shutil, subprocess, sys, zipfile

base, target = sys.argv[1], sys.argv[2]
classes = os.path.join(target, 'classes')
os.makedirs(classes, exist_ok=True)

# 1. AAR classes
aardir = os.path.join(target, 'aar')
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
    open(stamp, 'w').close()

# 2. the sources that compile
src = os.path.join(base, 'src', 'main', 'java')
left_out = set()
with open(os.path.join(base, 'build', 'left-out.txt')) as f:
    for line in f:
        line = line.strip()
        if line and not line.startswith('#'):
            left_out.add(line)
included = os.path.join(target, 'included-src')
wanted = set()
for root, _, files in os.walk(src):
    for fn in files:
        rel = os.path.relpath(os.path.join(root, fn), src)
        if rel not in left_out:
            wanted.add(rel)
for root, _, files in os.walk(included):
    for fn in files:
        rel = os.path.relpath(os.path.join(root, fn), included)
        if rel not in wanted:
            os.remove(os.path.join(root, fn))
for rel in wanted:
    s, d = os.path.join(src, rel), os.path.join(included, rel)
    if not os.path.exists(d) or os.path.getmtime(d) < os.path.getmtime(s):
        os.makedirs(os.path.dirname(d), exist_ok=True)
        shutil.copy2(s, d)

# 3. resources
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
if os.path.exists(manifest):
    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = [l.strip() for l in open(os.path.join(base, 'build', 'r-packages.txt')) if l.strip() and not l.startswith('#')]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen, '-M', manifest,
           '-S', os.path.join(base, 'src', 'main', 'res'),
           '-I', '/usr/share/android-framework-res/framework-res.apk',
           '-F', os.path.join(target, 'app.ap_'), '--non-constant-id']
    if os.path.isdir(os.path.join(base, 'src', 'main', 'assets')):
        cmd += ['-A', os.path.join(base, 'src', 'main', 'assets')]
    if extra:
        cmd += ['--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)
