package com.igexin.loader.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Elf64Header extends ElfFile.ElfHeader {
    private final ElfReader reader;
    private final ByteBuffer buffer = ByteBuffer.allocate(8);

    public Elf64Header(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        phoff = reader.readLong(buffer, 0x20);
        shoff = reader.readLong(buffer, 0x28);
        phentsize = reader.readHalf(buffer, 0x36);
        phnum = reader.readHalf(buffer, 0x38);
    }

    @Override
    public ElfFile.ProgramHeader getProgramHeader(long index) throws IOException {
        long base = phoff + index * phentsize;
        ElfFile.ProgramHeader header = new ElfFile.ProgramHeader();
        header.type = reader.readWord(buffer, base);
        header.offset = reader.readLong(buffer, base + 8);
        header.vaddr = reader.readLong(buffer, base + 16);
        header.memsz = reader.readLong(buffer, base + 40);
        return header;
    }

    @Override
    public ElfFile.SectionHeader getFirstSectionHeader() throws IOException {
        ElfFile.SectionHeader header = new ElfFile.SectionHeader();
        header.info = reader.readWord(buffer, shoff + 0x2C);
        return header;
    }

    @Override
    public ElfFile.DynamicEntry getDynamicEntry(long offset, int index) throws IOException {
        ElfFile.DynamicEntry entry = new ElfFile.DynamicEntry();
        entry.tag = reader.readLong(buffer, offset + index * 16L);
        entry.value = reader.readLong(buffer, offset + index * 16L + 8);
        return entry;
    }
}
