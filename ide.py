#!/usr/bin/env python3
"""Builds the plug-in and runs it in the Eclipse 4.26 IDE, assembled from the Maven Central bundles.

  python3 ide.py start WORKSPACE   builds the plug-in, then starts the IDE with it on WORKSPACE
  python3 ide.py test              builds, runs the unit tests, then the tests inside the IDE

Where no DISPLAY is set, Xvfb and the openbox window manager are started for the IDE.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import tempfile
import time
import zipfile

ROOT = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(ROOT, 'target')
IDE = os.path.join(TARGET, 'ide')
START_LEVELS = {'org.eclipse.equinox.common': '@2:start', 'org.apache.felix.scr': '@2:start',
                'org.eclipse.equinox.event': '@2:start', 'org.eclipse.core.runtime': '@4:start'}
# Imports of commons-jxpath that no bundle here serves: it resolves with them optional.
OPTIONAL_IMPORTS = {'javax.servlet', 'javax.servlet.http', 'javax.servlet.jsp', 'org.jdom', 'org.jdom.input'}


def read_manifest(jar):
    """The main section of a jar's manifest as an ordered dict, or None where it has none."""
    with zipfile.ZipFile(jar) as z:
        try:
            text = z.read('META-INF/MANIFEST.MF').decode('utf-8')
        except KeyError:
            return None
    headers = {}
    key = None
    for line in text.replace('\r\n', '\n').split('\n'):
        if not line:
            if headers:
                break
        elif line.startswith(' ') and key:
            headers[key] += line[1:]
        elif ':' in line:
            key, value = line.split(':', 1)
            headers[key] = value.strip()
    return headers if 'Bundle-SymbolicName' in headers else None


def manifest_bytes(headers):
    out = []
    for key, value in headers.items():
        line = (key + ': ' + value).encode('utf-8')
        out.append(line[:72])
        line = line[72:]
        while line:
            out.append(b' ' + line[:71])
            line = line[71:]
    return b'\r\n'.join(out) + b'\r\n\r\n'


def write_bundle(dest, headers, jars):
    """Writes a bundle of the given manifest with the content of the jars, their manifests and signatures left out."""
    seen = set()
    with zipfile.ZipFile(dest, 'w', zipfile.ZIP_DEFLATED) as out:
        out.writestr('META-INF/MANIFEST.MF', manifest_bytes(headers))
        for jar in jars:
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry in seen or entry.startswith('META-INF/') and not entry.startswith('META-INF/services/'):
                        continue
                    seen.add(entry)
                    out.writestr(entry, z.read(entry))
    return dest


def packages(jars):
    names = set()
    for jar in jars:
        with zipfile.ZipFile(jar) as z:
            names.update(os.path.dirname(n).replace('/', '.') for n in z.namelist() if n.endswith('.class'))
    return ','.join(sorted(n for n in names if n))


def merged_bundle(name, version, jars):
    headers = {'Manifest-Version': '1.0', 'Bundle-ManifestVersion': '2', 'Bundle-SymbolicName': name,
               'Bundle-Version': version, 'Export-Package': packages(jars), 'DynamicImport-Package': '*'}
    return write_bundle(os.path.join(IDE, 'plugins', name + '.jar'), headers, jars)


def split_clauses(value):
    return [c.strip() for c in re.findall(r'(?:[^,"]|"[^"]*")+', value)]


def bundles(with_tests):
    """The bundle jars of the IDE and this plug-in, besides the framework."""
    shutil.rmtree(IDE, ignore_errors=True)
    os.makedirs(os.path.join(IDE, 'plugins'))
    deps = sorted(glob.glob(os.path.join(TARGET, 'dependency', '*.jar')))
    result = []
    for jar in deps:
        headers = read_manifest(jar)
        if headers is None or re.search(r'/org\.eclipse\.(osgi|equinox\.launcher)-[\d.]+\.jar$', jar):
            continue
        name = headers['Bundle-SymbolicName'].split(';')[0]
        if name == 'jakarta.annotation-api':
            # e4.core.di requires the bundle under its older name.
            headers['Bundle-SymbolicName'] = 'javax.annotation'
            jar = write_bundle(os.path.join(IDE, 'plugins', 'javax.annotation.jar'), headers, [jar])
        elif name == 'org.apache.commons.jxpath':
            headers['Import-Package'] = ','.join(
                c + ';resolution:=optional' if c.split(';')[0] in OPTIONAL_IMPORTS else c
                for c in split_clauses(headers['Import-Package']))
            jar = write_bundle(os.path.join(IDE, 'plugins', 'commons-jxpath.jar'), headers, [jar])
        result.append(jar)
    # Batik's jars have no manifest; e4.ui.css.core requires them as one bundle.
    result.append(merged_bundle('org.apache.batik.css', '1.16.0', [j for j in deps if re.search(
        r'/(batik-[a-z-]+|xmlgraphics-commons)-[\d.]+\.jar$', j)]))
    result.append(os.path.join(TARGET, 'com.lanronia.talon.project-1.0.0.jar'))
    if with_tests:
        result.append(merged_bundle('org.junit', '4.13.2', [j for j in deps if re.search(
            r'/(junit|hamcrest-core)-[\d.]+\.jar$', j)]))
        result.append(os.path.join(TARGET, 'com.lanronia.talon.project-1.0.0-tests.jar'))
    return result


def dependency(name):
    return glob.glob(os.path.join(TARGET, 'dependency', name + '-[0-9]*.jar'))[0]


def configure(jars):
    config = os.path.join(IDE, 'configuration')
    os.makedirs(config, exist_ok=True)
    entries = []
    for jar in jars:
        name = read_manifest(jar)['Bundle-SymbolicName'].split(';')[0]
        entries.append('reference:file:' + os.path.abspath(jar) + START_LEVELS.get(name, ''))
    with open(os.path.join(config, 'config.ini'), 'w') as f:
        f.write('osgi.bundles=' + ','.join(entries) + '\n')
        f.write('osgi.bundles.defaultStartLevel=4\n')
    return config


def start_display(env):
    """Where no DISPLAY is set, starts Xvfb with a window manager, which gives the focus back to the
    workbench window when a dialog closes; returns their processes."""
    if env.get('DISPLAY'):
        return []
    number = 99
    while os.path.exists('/tmp/.X%d-lock' % number):
        number += 1
    env['DISPLAY'] = ':%d' % number
    xvfb = subprocess.Popen(['Xvfb', env['DISPLAY'], '-screen', '0', '1280x1024x24', '-nolisten', 'tcp'],
                            stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    time.sleep(1)
    return [xvfb, subprocess.Popen(['openbox'], env=env, stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)]


def run_ide(workspace, with_tests, properties=()):
    config = configure(bundles(with_tests))
    env = dict(os.environ, GDK_BACKEND='x11')
    display = start_display(env)
    try:
        # The launcher, unlike the framework's own main, shuts the framework down when the IDE closes.
        command = (['java', '-Dosgi.framework=file:' + dependency('org.eclipse.osgi')]
                   + ['-D' + p for p in properties]
                   + ['-jar', dependency('org.eclipse.equinox.launcher'), '-install', IDE, '-clean',
                      '-configuration', config, '-data', workspace,
                      '-application', 'org.eclipse.ui.ide.workbench', '-nosplash', '-consoleLog'])
        return subprocess.call(command, env=env, timeout=900 if with_tests else None)
    finally:
        for process in reversed(display):
            process.terminate()


def maven(*goals):
    if subprocess.call(['mvn', '-B', '--no-transfer-progress', '-f', os.path.join(ROOT, 'pom.xml')] + list(goals)) != 0:
        sys.exit('the build failed')


def main(argv):
    if len(argv) == 2 and argv[0] == 'start':
        maven('-q', 'package', '-DskipTests')
        return run_ide(os.path.abspath(argv[1]), False)
    if len(argv) == 1 and argv[0] == 'test':
        maven('package')
        workspace = tempfile.mkdtemp(prefix='talon-test-workspace-')
        result = os.path.join(workspace, 'test-result.txt')
        run_ide(workspace, True, ['talon.test.result=' + result])
        if not os.path.exists(result):
            print('the tests in the IDE did not finish')
            return 1
        with open(result) as f:
            passed, failed = f.read().split()
        print('%s passed, %s failed' % (passed, failed))
        return 1 if int(failed) or not int(passed) else 0
    print(__doc__)
    return 2


if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))
