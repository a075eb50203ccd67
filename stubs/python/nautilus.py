#!/usr/bin/env python3
"""Stand-in for the Nautilus pipeline's command line (python/nautilus.py).

The real pipeline is not to be had. This plain stand-in takes the two calls the
window makes and writes what the window reads back: a log file in the output
folder naming the result folder, and a result.xml there, computed from the input
alone (the parameters given and simple counts of the data file). It does no
analysis.

    nautilus.py processDeepHaplo <parameter file>
    nautilus.py processMotifs <threshold> <fasta file> <output folder>
"""
import os
import sys
import time
import xml.etree.ElementTree as ET
from collections import OrderedDict


def read_fasta(path):
    """Return (header, sequence) pairs of a FASTA file."""
    records = []
    with open(path) as f:
        for line in f:
            line = line.strip()
            if line.startswith(">"):
                records.append([line[1:], ""])
            elif line and records:
                records[-1][1] += line
    return records


def write_result(output, name, root):
    """Write result.xml into a new result folder and name that folder in the log file."""
    folder = os.path.abspath(os.path.join(output, name + "_" + time.strftime("%Y%m%d%H%M%S")))
    os.makedirs(folder, exist_ok=True)
    ET.ElementTree(root).write(os.path.join(folder, "result.xml"), encoding="utf-8", xml_declaration=True)
    with open(os.path.join(output, name + ".LogFile.txt"), "w") as log:
        log.write("Nautilus stand-in: " + root.tag + "\n")
        log.write("The result folder: " + folder + "\n")


def process_deep_haplo(par_file):
    params = OrderedDict()
    with open(par_file) as f:
        for line in f:
            if ":" in line:
                key, value = line.rstrip("\n").split(":", 1)
                params[key] = value
    root = ET.Element("deepHaplo")
    for key, value in params.items():
        ET.SubElement(root, "parameter", name=key).text = value
    data = params["inputFile"]
    if params.get("isSam") == "true":
        counts = OrderedDict()
        with open(data) as f:
            for line in f:
                fields = line.rstrip("\n").split("\t")
                if line.startswith("@") or len(fields) < 3:
                    continue
                counts[fields[2]] = counts.get(fields[2], 0) + 1
        for ref, count in counts.items():
            ET.SubElement(root, "reference", name=ref, alignments=str(count))
    else:
        records = read_fasta(data)
        ET.SubElement(root, "sequences", count=str(len(records)),
                      length=str(max([len(s) for _, s in records] or [0])))
    write_result(params["outputPath"], "deepHaplo", root)


def process_motifs(threshold, fasta, output):
    root = ET.Element("motifs")
    ET.SubElement(root, "parameter", name="threshold").text = threshold
    ET.SubElement(root, "parameter", name="fastaFile").text = fasta
    strands = [h.rsplit(".", 1)[-1].upper() for h, _ in read_fasta(fasta)]
    ET.SubElement(root, "sequences", strand="FWD", count=str(strands.count("FWD")))
    ET.SubElement(root, "sequences", strand="REV", count=str(strands.count("REV")))
    write_result(output, "motifs", root)


def main(args):
    if args[:1] == ["processDeepHaplo"] and len(args) == 2:
        process_deep_haplo(args[1])
    elif args[:1] == ["processMotifs"] and len(args) == 4:
        process_motifs(args[1], args[2], args[3])
    else:
        sys.stderr.write(__doc__)
        return 2
    return 0


if __name__ == "__main__":
    sys.exit(main(sys.argv[1:]))
