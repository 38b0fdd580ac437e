#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml: each resource that res/ ships, and every
view id, pinned to the id that the committed R.java gives it. Run from the project's root
after adding or removing a resource: python3 tools/gen_public_xml.py"""
import os, re, sys

RES = "src/main/res"
R_JAVA = "src/main/java/com/iss/zhhblsnt/R.java"
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "string-array": "array", "integer-array": "array", "array": "array",
              "attr": "attr", "bool": "bool", "integer": "integer", "drawable": "drawable"}


def r_ids():
    ids, cls = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"class (\w+) \{", line)
        if m:
            cls = m.group(1)
            continue
        m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and cls != "styleable":
            ids[(cls, m.group(1))] = int(m.group(2), 0)
    return ids


def shipped():
    found = set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split("-")[0]
        for name in sorted(os.listdir(os.path.join(RES, folder))):
            path = os.path.join(RES, folder, name)
            if kind != "values":
                found.add((kind, name.split(".")[0]))
                continue
            if name in ("public.xml", "ids.xml"):
                continue
            text = open(path, encoding="utf-8").read()
            for tag, res_name in re.findall(r"<([\w-]+)\s+name=\"([\w.]+)\"", text):
                if tag == "item":
                    continue
                kind_of = VALUE_TAGS.get(tag)
                if tag == "attr" and not re.search(r"<attr\s+name=\"%s\"[^>]*format" % res_name, text) \
                        and not re.search(r"<attr\s+name=\"%s\"[^/]*>\s*<(enum|flag)" % res_name, text):
                    continue
                if kind_of:
                    found.add((kind_of, res_name.replace(".", "_")))
            for res_name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"(\w+)\"", text):
                found.add(res_name)
    return found


def main():
    ids = r_ids()
    names = {}
    missing = []
    for kind, name in sorted(shipped()):
        if (kind, name) in ids:
            names[(kind, name)] = ids[(kind, name)]
        elif kind != "id":
            missing.append("%s/%s" % (kind, name))
    view_ids = sorted(n for (k, n) in ids if k == "id")
    with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in view_ids:
            f.write('    <item type="id" name="%s" />\n' % n)
        f.write("</resources>\n")
    for n in view_ids:
        names[("id", n)] = ids[("id", n)]
    styles = {}
    for folder in os.listdir(RES):
        if folder.startswith("values"):
            for name in os.listdir(os.path.join(RES, folder)):
                for s in re.findall(r"<style\s+name=\"([\w.]+)\"",
                                    open(os.path.join(RES, folder, name), encoding="utf-8").read()):
                    styles[s.replace(".", "_")] = s
    with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for (kind, name), value in sorted(names.items(), key=lambda e: e[1]):
            shown = styles.get(name, name) if kind == "style" else name
            f.write('    <public type="%s" name="%s" id="0x%08x" />\n' % (kind, shown, value))
        f.write("</resources>\n")
    for m in missing:
        print("not in R.java: " + m, file=sys.stderr)
    return 1 if missing else 0


if __name__ == "__main__":
    sys.exit(main())
