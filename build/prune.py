#!/usr/bin/env python3
"""Developer tool: compiles (without kapt), and moves each source file that fails to build/left-out.txt,
until the build compiles; then tries the whole build with kapt. Usage: build/prune.py [max-rounds]   (run from the project's root)"""
import re, subprocess, sys

LIST = 'build/left-out.txt'
rounds = int(sys.argv[1]) if len(sys.argv) > 1 else 30
for n in range(rounds):
    r = subprocess.run(['mvn', '-B', '-q', '-DnoKapt', 'compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    open('target/prune-last.log', 'w').write(out)
    bad = set()
    for m in re.finditer(r'(?:^e: file://|\[ERROR\] (?:file://)?)\S*?/target/included-(?:src|generated)/(\S+?\.(?:kt|java))', out, re.M):
        bad.add(m.group(1))
    if r.returncode == 0:
        r = subprocess.run(['mvn', '-B', '-q', 'compile'], capture_output=True, text=True)
        open('target/prune-last.log', 'w').write(r.stdout + r.stderr)
        print('compiles' if r.returncode == 0 else 'compiles without kapt; kapt fails: see target/prune-last.log')
        break
    if not bad:
        print(out[-3000:]); sys.exit(1)
    with open(LIST, 'a') as f:
        for b in sorted(bad):
            f.write(b + '\n')
    print(f'round {n}: {len(bad)} files left out', flush=True)
