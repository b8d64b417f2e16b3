#!/usr/bin/env python3
"""Android build steps Maven lacks: unpack AAR classes onto the class paths, make R classes and
the resource apk with Debian's aapt, write BuildConfig and Robolectric's test config.

usage: android.py TARGET_DIR [NAME=VALUE ...]   (each NAME=VALUE becomes a BuildConfig String)
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "org.ixnoro.app"
target = os.path.abspath(sys.argv[1])
fields = [a.split("=", 1) for a in sys.argv[2:]]
gen = os.path.join(target, "generated-sources", "android")
work = os.path.join(target, "android")


def unpack_classes(aar, out):
    """Copies an AAR's classes.jar and libs/*.jar entries into a class folder."""
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar = os.path.join(work, "jars", os.path.basename(aar) + "-" + name.replace("/", "_"))
                os.makedirs(os.path.dirname(jar), exist_ok=True)
                with open(jar, "wb") as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.endswith("/") or entry == "META-INF/MANIFEST.MF" or entry.startswith("META-INF/versions/"):
                            continue
                        j.extract(entry, out)


def api_level(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def framework_attrs():
    dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+)", dump))


def fix_res(res, known):
    """Rewrites what aapt v1 rejects in library resources; drops what is newer than the framework."""
    for d in os.listdir(res):
        if api_level(d) > 29:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", new)
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        new = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if m.group(1) in known else "", new)
        new = re.sub(r'<item name="android:(\w+)"\s*>[^<]*</item>', lambda m: m.group(0) if m.group(1) in known else "", new)
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def read_rtxt(path):
    symbols = []
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols.append(parts)
    return symbols


def library_r(package, symbols, final):
    """One R class for a library package: its own symbols, with the app's final ids."""
    classes = {}
    for java_type, res_type, name, _ in symbols:
        value = final.get((res_type, name))
        if value is not None and value[0] == java_type:
            classes.setdefault(res_type, []).append("    public static %s %s = %s;" % (java_type, name, value[1]))
    body = "".join("  public static final class %s {\n%s\n  }\n" % (t, "\n".join(v)) for t, v in classes.items())
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))


def main():
    stamp = os.path.join(work, "stamp")
    os.makedirs(work, exist_ok=True)
    main_aars = sorted(glob.glob(os.path.join(target, "aars", "main", "*.aar")))
    test_aars = [a for a in sorted(glob.glob(os.path.join(target, "aars", "test", "*.aar")))
                 if os.path.basename(a) not in {os.path.basename(m) for m in main_aars}]
    if not os.path.exists(stamp):
        for aar in main_aars:
            unpack_classes(aar, os.path.join(target, "classes"))
        for aar in test_aars:
            unpack_classes(aar, os.path.join(target, "test-classes"))
        open(stamp, "w").close()

    # Library resources and R symbols.
    libs, activities, known = [], [], framework_attrs()
    for aar in main_aars + test_aars:
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if aar in test_aars:
                activities += re.findall(r"<activity\b[^>]*?/>|<activity\b[^>]*?[^/]>.*?</activity>", manifest, re.S)
            if "R.txt" not in names:
                continue
            rtxt = z.read("R.txt").decode("utf-8")
            if not rtxt.strip():
                continue
            folder = os.path.join(work, "libs", os.path.basename(aar)[:-4])
            shutil.rmtree(folder, ignore_errors=True)
            os.makedirs(folder)
            with open(os.path.join(folder, "R.txt"), "w", encoding="utf-8") as f:
                f.write(rtxt)
            for name in names:
                if name.startswith("res/") and not name.endswith("/"):
                    z.extract(name, folder)
            res = os.path.join(folder, "res")
            if os.path.isdir(res):
                fix_res(res, known)
            libs.append((package, folder))

    # The manifest given to aapt: the app's, plus the test AARs' activities (ui-test-manifest's).
    app_manifest = open(os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), encoding="utf-8").read()
    merged = app_manifest.replace("</application>", "\n".join(activities) + "\n</application>", 1)
    # The API 29 framework aapt links against lacks the service types added in API 30.
    merged = merged.replace("|microphone", "").replace("|camera", "")
    merged_path = os.path.join(work, "AndroidManifest.xml")
    open(merged_path, "w", encoding="utf-8").write(merged)

    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(work, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", merged_path,
           "-I", FRAMEWORK, "-J", gen, "-F", apk, "--output-text-symbols", work,
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for _, folder in libs:
        if os.path.isdir(os.path.join(folder, "res")):
            cmd += ["-S", os.path.join(folder, "res")]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)

    final = {}
    for java_type, res_type, name, value in read_rtxt(os.path.join(work, "R.txt")):
        final[(res_type, name)] = (java_type, value.strip())
    for package, folder in libs:
        if package != PACKAGE:
            library_r(package, read_rtxt(os.path.join(folder, "R.txt")), final)

    folder = os.path.join(gen, *PACKAGE.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "BuildConfig.java"), "w", encoding="utf-8") as f:
        f.write("package %s;\n\npublic final class BuildConfig {\n" % PACKAGE)
        f.write('  public static final String APPLICATION_ID = "%s";\n' % PACKAGE)
        for name, value in fields:
            f.write('  public static final String %s = "%s";\n' % (name, value))
        f.write("}\n")

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\nandroid_custom_package=%s\n" % (apk, PACKAGE))
        if os.path.isdir(assets):
            f.write("android_merged_assets=%s\n" % assets)


main()
