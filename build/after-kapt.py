#!/usr/bin/env python3
"""process-sources step of pom.xml: removes each class that the annotation processors wrote again although
the first commit holds a copy of it (build/prepare.py), so that one copy of each class is compiled."""
import os, sys

target = sys.argv[1]
trees = [os.path.join(target, t) for t in ('included-src', 'included-generated')]
for gen in ('kapt/compile', 'kaptKotlin/compile'):
    root_dir = os.path.join(target, 'generated-sources', gen)
    for root, _, files in os.walk(root_dir):
        for fn in files:
            rel = os.path.relpath(os.path.join(root, fn), root_dir)
            stem = os.path.splitext(rel)[0]
            if any(os.path.exists(os.path.join(t, stem + ext)) for t in trees for ext in ('.java', '.kt')):
                os.remove(os.path.join(root, fn))
