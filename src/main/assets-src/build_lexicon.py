#!/usr/bin/env python3
"""Builds ../assets/ime_data.zip (holding ime_data.db, the keyboard's lexicon) from words.txt.

words.txt: one word a line, "word pinyin", the pinyin's syllables joined by "'" (u-umlaut as v).
Lines come commonest first: base_count runs from the line count down to 1. The database has the
tables pinyin_wl (id, word, pinyin, length = syllables, pinyin_length = letters, count, base_count,
copy_id) and connect (id, parent, children, count), and user_version = the version of
../assets/litepal.xml. The same input gives the same zip (fixed entry date and attributes).
Run: python3 build_lexicon.py
"""
import os
import re
import sqlite3
import tempfile
import zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(HERE, '..', 'assets')


def main():
    version = int(re.search(r'<version value="(\d+)"', open(os.path.join(ASSETS, 'litepal.xml')).read()).group(1))
    words = [line.split() for line in open(os.path.join(HERE, 'words.txt'), encoding='utf-8') if line.strip()]
    with tempfile.TemporaryDirectory() as tmp:
        path = os.path.join(tmp, 'ime_data.db')
        db = sqlite3.connect(path)
        db.execute('create table pinyin_wl (id integer primary key autoincrement, word text, pinyin text, '
                   'length integer, pinyin_length integer, count integer, base_count integer, copy_id integer)')
        db.execute('create table connect (id integer primary key autoincrement, parent text, children text, '
                   'count integer)')
        for i, (word, pinyin) in enumerate(words):
            syllables = pinyin.split("'")
            assert len(syllables) == len(word), word
            db.execute('insert into pinyin_wl (word, pinyin, length, pinyin_length, count, base_count, copy_id) '
                       'values (?, ?, ?, ?, 0, ?, 0)',
                       (word, pinyin, len(syllables), len(pinyin.replace("'", '')), len(words) - i))
        db.execute('pragma user_version = %d' % version)
        db.commit()
        db.execute('vacuum')
        db.close()
        info = zipfile.ZipInfo('ime_data.db', date_time=(1980, 1, 1, 0, 0, 0))
        info.compress_type = zipfile.ZIP_DEFLATED
        info.external_attr = 0o644 << 16
        with zipfile.ZipFile(os.path.join(ASSETS, 'ime_data.zip'), 'w') as out:
            out.writestr(info, open(path, 'rb').read())


if __name__ == '__main__':
    main()
