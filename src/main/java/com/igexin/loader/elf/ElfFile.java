package com.igexin.loader.elf;

import java.io.IOException;

/** The parts of an ELF file that ElfReader walks to find DT_NEEDED entries. */
public interface ElfFile {

    abstract class ElfHeader {
        public boolean bigEndian;
        public int phnum;
        public long phoff;
        public long shoff;
        public int phentsize;

        public abstract ProgramHeader getProgramHeader(long index) throws IOException;

        public abstract SectionHeader getFirstSectionHeader() throws IOException;

        public abstract DynamicEntry getDynamicEntry(long offset, int index) throws IOException;
    }

    class ProgramHeader {
        public long type;
        public long offset;
        public long vaddr;
        public long memsz;
    }

    class SectionHeader {
        public long info;
    }

    class DynamicEntry {
        public long tag;
        public long value;
    }
}
