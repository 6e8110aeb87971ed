package com.igexin.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Elf32Header extends ElfFile.ElfHeader {
    private final ElfReader reader;
    private final ByteBuffer buffer = ByteBuffer.allocate(8);

    public Elf32Header(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        phoff = reader.readWord(buffer, 0x1C);
        shoff = reader.readWord(buffer, 0x20);
        phentsize = reader.readHalf(buffer, 0x2A);
        phnum = reader.readHalf(buffer, 0x2C);
    }

    @Override
    public ElfFile.ProgramHeader getProgramHeader(long index) throws IOException {
        long base = phoff + index * phentsize;
        ElfFile.ProgramHeader header = new ElfFile.ProgramHeader();
        header.type = reader.readWord(buffer, base);
        header.offset = reader.readWord(buffer, base + 4);
        header.vaddr = reader.readWord(buffer, base + 8);
        header.memsz = reader.readWord(buffer, base + 20);
        return header;
    }

    @Override
    public ElfFile.SectionHeader getFirstSectionHeader() throws IOException {
        ElfFile.SectionHeader header = new ElfFile.SectionHeader();
        header.info = reader.readWord(buffer, shoff + 0x1C);
        return header;
    }

    @Override
    public ElfFile.DynamicEntry getDynamicEntry(long offset, int index) throws IOException {
        ElfFile.DynamicEntry entry = new ElfFile.DynamicEntry();
        entry.tag = reader.readWord(buffer, offset + index * 8L);
        entry.value = reader.readWord(buffer, offset + index * 8L + 4);
        return entry;
    }
}
