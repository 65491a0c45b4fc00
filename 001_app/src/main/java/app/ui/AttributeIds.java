/*
 * Translates integer codes into fixed string keys: attribute codes become identifiers through
 * attributeIdString, which attributeName reaches through the int an Attribute returns from
 * getBottom. Group indices become group names, and (group, subgroup) pairs become subgroup names.
 * All lookups are static switches with no shared state, so call order does not matter. An
 * attribute code without a case raises IllegalArgumentException, while an unknown group or
 * subgroup returns the string "unknown" instead.
 */
package app.ui;

/**
 * The class has only static methods and no fields, so every lookup can be called without an
 * instance or any setup.
 */
public class AttributeIds {

    /**
     * Delegates to attributeIdString with the int from pa.getBottom(), so it throws
     * IllegalArgumentException for exactly the same codes; a null pa fails with
     * NullPointerException before any lookup happens.
     */
    public static String attributeName(Attribute pa) {
        return attributeIdString(pa.getBottom());
    }

    /**
     * Maps a code from 0 to 269 to its identifier by a switch with one case per code. Codes below
     * 0, above 269, or equal to 99 have no case and fall through to the exception. Several codes
     * share one string, so the mapping is not one-to-one and a code cannot be recovered from the
     * string alone.
     */
    public static String attributeIdString(int attributeClass) {
        switch (attributeClass) {
            // Codes 0 through 17 give single undotted keys, such as "name" for 0 and "labeled" for
            // 17; the returned strings are case-sensitive and must be matched exactly.
            case 0:
                return "name";
            case 1:
                return "ptsize";
            case 2:
                return "incidences";
            case 3:
                return "orthogonals";
            case 4:
                return "color";
            case 5:
                return "visibility";
            case 6:
                return "pinning";
            case 7:
                return "drawtrace";
            case 8:
                return "tracelength";
            case 9:
                return "traceskip";
            case 10:
                return "tracedim";
            case 11:
                return "render";
            case 12:
                return "linesize";
            case 13:
                return "overlap";
            case 14:
                return "clipline";
            case 15:
                return "linedashing";
            case 16:
                return "lineborder";
            case 17:
                return "labeled";
            // Codes 18 through 43 carry a dotted prefix before the setting, e.g. 25 returns
            // "mass.mass" and 31 returns "spring.strength". Code 43, "spring.type", sits after the
            // motor and animation entries rather than beside the other spring keys at 31 to 34.
            case 18:
                return "sun.mass";
            case 19:
                return "velocity.factor";
            case 20:
                return "velocity.readoninit";
            case 21:
                return "behavior.xdamp";
            case 22:
                return "behavior.ydamp";
            case 23:
                return "floory.yoff";
            case 24:
                return "gravity.strength";
            case 25:
                return "mass.mass";
            case 26:
                return "mass.friction";
            case 27:
                return "mass.charge";
            case 28:
                return "mass.fixed";
            case 29:
                return "mass.limitspeed";
            case 30:
                return "bouncer.motorchanger";
            case 31:
                return "spring.strength";
            case 32:
                return "spring.amplitude";
            case 33:
                return "spring.phase";
            case 34:
                return "spring.l0";
            case 35:
                return "physenv.springstrength";
            case 36:
                return "physenv.gravity";
            case 37:
                return "physenv.friction";
            case 38:
                return "physenv.massinteraction";
            case 39:
                return "physenv.chargeinteraction";
            case 40:
                return "motor.speed";
            case 41:
                return "motor.amplitude";
            case 42:
                return "animation.speed";
            case 43:
                return "spring.type";
            // Codes 44 to 46 return plain or camel-case keys such as "locusFollowsTracerColor",
            // while 47 to 55 return port, mesh, axes, snap and altmodes keys.
            case 44:
                return "doublebuffer";
            case 45:
                return "locusFollowsTracerColor";
            case 46:
                return "circlesAsConics";
            case 47:
                return "portsize";
            case 48:
                return "port.bgcolor";
            case 49:
                return "mesh.rectangular";
            case 50:
                return "mesh.triangular";
            case 51:
                return "axes.show";
            case 52:
                return "snap";
            case 53:
                return "mesh.density";
            case 54:
                return "altmodes.rightclick";
            case 55:
                return "altmodes.middleclick";
            case 56:
                return "physics.accuracy";
            // Codes 56 to 64 return physics and graphalg keys, some with capitals inside them,
            // e.g. 63 gives "graphalg.showPseudocode" with a capital P.
            case 57:
                return "physics.frames";
            case 58:
                return "graphalg.flash";
            case 59:
                return "graphalg.singlestep";
            case 60:
                return "graphalg.waittime";
            case 61:
                return "graphalg.randomness";
            case 62:
                return "graphalg.linestep";
            case 63:
                return "graphalg.showPseudocode";
            case 64:
                return "graphalg.showMatrix";
            // Codes 65 to 69 and 70 to 74 return the same five tg keys in the same order, so code
            // n and code n + 5 give one string; e.g. 65 and 70 both yield "tg.depth". Only 75 and
            // 76 add tg keys of their own.
            case 65:
                return "tg.depth";
            case 66:
                return "tg.maxelements";
            case 67:
                return "tg.connect";
            case 68:
                return "tg.proof";
            case 69:
                return "tg.leaves";
            case 70:
                return "tg.depth";
            case 71:
                return "tg.maxelements";
            case 72:
                return "tg.connect";
            case 73:
                return "tg.proof";
            case 74:
                return "tg.leaves";
            case 75:
                return "tg.twigsize";
            case 76:
                return "tg.twigcolor";
            // Codes 77 to 86 and 87 to 96 are numbered runs whose suffix digit equals the code
            // minus the run start: 83 gives "ifs.color6" because 83 - 77 = 6, and 90 gives
            // "ifs.prob3" because 90 - 87 = 3. Each run has ten entries, so no suffix exceeds 9.
            case 77:
                return "ifs.color0";
            case 78:
                return "ifs.color1";
            case 79:
                return "ifs.color2";
            case 80:
                return "ifs.color3";
            case 81:
                return "ifs.color4";
            case 82:
                return "ifs.color5";
            case 83:
                return "ifs.color6";
            case 84:
                return "ifs.color7";
            case 85:
                return "ifs.color8";
            case 86:
                return "ifs.color9";
            case 87:
                return "ifs.prob0";
            case 88:
                return "ifs.prob1";
            case 89:
                return "ifs.prob2";
            case 90:
                return "ifs.prob3";
            case 91:
                return "ifs.prob4";
            case 92:
                return "ifs.prob5";
            case 93:
                return "ifs.prob6";
            case 94:
                return "ifs.prob7";
            case 95:
                return "ifs.prob8";
            case 96:
                return "ifs.prob9";
            case 97:
                return "locus.literal";
            case 98:
                return "spring.readoninit";
            // No case exists for 99, so after 98 the next accepted code is 100 and passing 99
            // reaches the exception. The arrow keys at 100 to 103 reappear with a "default."
            // prefix at 188 to 191, but with size and fraction swapped: 102 is "arrow.size" while
            // 190 is "default.arrow.fraction".
            case 100:
                return "arrow.type";
            case 101:
                return "arrow.mode";
            case 102:
                return "arrow.size";
            case 103:
                return "arrow.fraction";
            case 104:
                return "locus.literalresolution";
            case 105:
                return "locus.follow";
            case 106:
                return "locus.updateinanim";
            case 107:
                return "definition";
            // Codes 104 to 106 continue the locus keys that 97 started, and 107 to 123 mix
            // definition, geometry, physics, region, animation and fill keys.
            case 108:
                return "freept.pos";
            case 109:
                return "circlebyradius.radius";
            case 110:
                return "through.angle";
            case 111:
                return "through.slope";
            case 112:
                return "mass.radius";
            case 113:
                return "physenv.ballinteraction";
            case 114:
                return "region.magnetic";
            case 115:
                return "region.friction";
            // Code 116 returns "animation.speed", the same string as code 42, so a caller
            // comparing strings cannot tell the two codes apart.
            case 116:
                return "animation.speed";
            case 117:
                return "animation.running";
            case 118:
                return "pointborder";
            case 119:
                return "filled";
            case 120:
                return "colorfill";
            case 121:
                return "visibilityfill";
            case 122:
                return "poly.bordered";
            case 123:
                return "poly.bordercolor";
            // Codes 124 to 158 and code 160 all return strings beginning "scribble.". Code 159 in
            // the middle of that run is "linkvisibility", so a prefix test on the returned string
            // does not match 159.
            case 124:
                return "scribble.edge.undirected";
            case 125:
                return "scribble.select";
            case 126:
                return "scribble.circle";
            case 127:
                return "scribble.line";
            case 128:
                return "scribble.point";
            case 129:
                return "scribble.polyline";
            case 130:
                return "scribble.arrow";
            case 131:
                return "scribble.fakeint";
            case 132:
                return "scribble.msw.circle";
            case 133:
                return "scribble.msw.line";
            case 134:
                return "scribble.msw.next";
            case 135:
                return "scribble.msw.point";
            case 136:
                return "scribble.msw.prev";
            case 137:
                return "scribble.floor";
            case 138:
                return "scribble.sun";
            case 139:
                return "scribble.freemass";
            case 140:
                return "scribble.rubber";
            case 141:
                return "scribble.segments";
            case 142:
                return "scribble.spring";
            case 143:
                return "scribble.getinfo";
            case 144:
                return "scribble.rightclick";
            case 145:
                return "scribble.undo";
            case 146:
                return "scribble.redo";
            case 147:
                return "scribble.deleteall";
            case 148:
                return "scribble.select.maxtime";
            case 149:
                return "scribble.select.maxlen";
            case 150:
                return "scribble.select.dblclicktime";
            case 151:
                return "scribble.point.midp.maxdist";
            case 152:
                return "scribble.point.maxarea";
            case 153:
                return "scribble.point.maxdim";
            case 154:
                return "scribble.circle.maxdiff";
            case 155:
                return "scribble.circle.startend";
            case 156:
                return "scribble.undo.mintime";
            case 157:
                return "scribble.undo.maxtime";
            case 158:
                return "scribble.undo.horiz";
            case 159:
                return "linkvisibility";
            case 160:
                return "scribble.undo.percent";
            case 161:
                return "graphalg.linesize";
            // Codes 161 to 172 cover a graphalg line size plus prefs, image, show, function and
            // save keys; 167 to 170 begin "show.", and 203 later adds "show.scribble.inspector".
            case 162:
                return "prefs.locale";
            case 163:
                return "prefs.menu";
            case 164:
                return "imagescalemode";
            case 165:
                return "imagealpha";
            case 166:
                return "image.filename";
            case 167:
                return "show.adjacencymatrix";
            case 168:
                return "show.vertexqueue";
            case 169:
                return "show.pseudocode";
            case 170:
                return "show.stack";
            case 171:
                return "function.text";
            case 172:
                return "save.toolbars";
            case 173:
                return "default.line.color";
            case 174:
                return "default.point.color";
            case 175:
                return "default.loci.color";
            case 176:
                return "default.poly.color";
            // Codes 173 to 192 each return a key starting "default.", e.g. 186 gives
            // "default.pointsize"; 193 to 196 are color keys without that prefix.
            case 177:
                return "default.clipping";
            case 178:
                return "default.labeled";
            case 179:
                return "default.pinned";
            case 180:
                return "default.tracelength";
            case 181:
                return "default.render";
            case 182:
                return "default.renderloci";
            case 183:
                return "default.plane";
            case 184:
                return "default.overlap";
            case 185:
                return "default.visibility";
            case 186:
                return "default.pointsize";
            case 187:
                return "default.linesize";
            case 188:
                return "default.arrow.type";
            case 189:
                return "default.arrow.mode";
            case 190:
                return "default.arrow.fraction";
            case 191:
                return "default.arrow.size";
            case 192:
                return "default.text.color";
            case 193:
                return "background.color";
            case 194:
                return "selection.color";
            case 195:
                return "highlight.color";
            case 196:
                return "label.color";
            // Codes 197 to 200 return four "license." keys, and 204, "enter.license", is the only
            // other key containing that word.
            case 197:
                return "license.name";
            case 198:
                return "license.org";
            case 199:
                return "license.email";
            case 200:
                return "license.expires";
            case 201:
                return "param.angle";
            case 202:
                return "param.radius";
            case 203:
                return "show.scribble.inspector";
            case 204:
                return "enter.license";
            // Codes 205 to 208 and 210 to 217 return more "scribble." keys outside the main
            // scribble block, with 209, "showlabelsinbuttons", between them.
            case 205:
                return "scribble.line.clipmaxpercent";
            case 206:
                return "scribble.line.maxdeviation";
            case 207:
                return "scribble.line.maxanglediff";
            case 208:
                return "scribble.line.mindistanceangbisector";
            case 209:
                return "showlabelsinbuttons";
            case 210:
                return "scribble.polyline.consolidatepointsmaxdiff";
            case 211:
                return "scribble.polyline.maxpointdim";
            case 212:
                return "scribble.polyline.minpointdim";
            case 213:
                return "scribble.polyline.insertpolygon";
            case 214:
                return "scribble.new.cover1";
            case 215:
                return "scribble.new.cover2";
            case 216:
                return "scribble.new.maxtime";
            case 217:
                return "scribble.options.save";
            case 218:
                return "exportBackground";
            case 219:
                return "changebackground";
            case 220:
                return "writeautostart";
            case 221:
                return "showanimationcontroller";
            // Codes 218 to 229 are mostly undotted single keys, e.g. 224 gives "realgravity". The
            // exceptions are 227, "spring.speed", and 228, "visage.graphalgorithm".
            case 222:
                return "proveequality";
            case 223:
                return "usemagicscripts";
            case 224:
                return "realgravity";
            case 225:
                return "storedefaults";
            case 226:
                return "textsize";
            case 227:
                return "spring.speed";
            case 228:
                return "visage.graphalgorithm";
            case 229:
                return "antialiasing";
            // Codes 230 to 235 pair up so that each ".int" key sits three codes after its base
            // key, e.g. 230 "precision.measure" and 233 "precision.measure.int". The same pairing
            // occurs one code apart for 249 "printscale" and 250 "printscale.int".
            case 230:
                return "precision.measure";
            case 231:
                return "precision.angle";
            case 232:
                return "precision.formula";
            case 233:
                return "precision.measure.int";
            case 234:
                return "precision.angle.int";
            case 235:
                return "precision.formula.int";
            case 236:
                return "eulertour.waitcycle";
            case 237:
                return "textborder";
            case 238:
                return "text.minwidth";
            case 239:
                return "eulertour.sequencelabel";
            case 240:
                return "textbutton";
            case 241:
                return "texttoggle";
            // Codes 236 to 251 mix text, button, gaext, anglemark and print keys; 236 and 239 both
            // start "eulertour." with other keys between them.
            case 242:
                return "button.script";
            case 243:
                return "gaext.weight";
            case 244:
                return "gaext.capacity";
            case 245:
                return "text.text";
            case 246:
                return "anglemark.fullcircle";
            case 247:
                return "anglemark.specialrect";
            case 248:
                return "anglemodulo";
            case 249:
                return "printscale";
            case 250:
                return "printscale.int";
            case 251:
                return "darkenDependent";
            // Codes 252 to 269 return exercise keys. Codes 252 to 260 and 263 to 264 start
            // "exercise.step.", while 261, 262 and 265 to 269 use the shorter "exercise." prefix;
            // 269 is the highest code with a case.
            case 252:
                return "exercise.step.name";
            case 253:
                return "exercise.step.delay";
            case 254:
                return "exercise.step.delaymessage";
            case 255:
                return "exercise.step.hintmessage";
            case 256:
                return "exercise.step.successmessage";
            case 257:
                return "exercise.step.message";
            case 258:
                return "exercise.step.issolution";
            case 259:
                return "exercise.step.getSelection";
            case 260:
                return "exercise.step.setSelection";
            case 261:
                return "exercise.name";
            case 262:
                return "exercise.message";
            case 263:
                return "exercise.step.inputtoactivate";
            case 264:
                return "exercise.step.inputtohint";
            case 265:
                return "exercise.getelements";
            case 266:
                return "exercise.setelements";
            case 267:
                return "exercise.script.hint";
            case 268:
                return "exercise.script.test";
            case 269:
                return "exercise.script.completion";
        }
        // This line is reached for every code without a case, such as -1, 99 or 270, and the
        // message includes the code, e.g. "No idstring for attribute 270". Unlike groupName and
        // subgroupName, this lookup has no default string.
        throw new IllegalArgumentException("No idstring for attribute "
                + attributeClass);
    }

    /**
     * Maps group indices 0 through 19 to group names; any other index, including a negative one,
     * returns "unknown" instead of throwing.
     */
    public static String groupName(int i) {
        switch (i) {
            case 0:
                return "info";
            case 1:
                return "appearance";
            case 2:
                return "special";
            case 3:
                return "physics";
            case 4:
                return "global";
            case 5:
                return "file";
            case 6:
                return "port";
            case 7:
                return "graphalg";
            case 8:
                return "scribblemode";
            case 9:
                return "scribblebasic";
            case 10:
                return "scribblegestures";
            case 11:
                return "menuconf";
            case 12:
                return "defaults";
            case 13:
                return "rendering";
            case 14:
                return "extendeddefaults";
            case 15:
                return "license";
            case 16:
                return "ATT-error 33";
            // Case 19 is listed before 17 and 18, but case order in a switch does not affect the
            // result, so groupName(19) is "exercisestep" and groupName(18) is "exercise".
            case 19:
                return "exercisestep";
            case 17:
                return "gaatt";
            case 18:
                return "exercise";
        }
        return "unknown";
    }

    /**
     * Looks up a name by switching first on group g and then on subgroup sg. An inner switch with
     * no match breaks out to the final return, so an unknown sg in a known group gives the same
     * "unknown" as an unknown g. For example, subgroupName(3, 3) is "spring.actuation" and
     * subgroupName(3, 9) is "unknown".
     */
    public static String subgroupName(int g, int sg) {
        switch (g) {
            case 0:
                switch (sg) {
                    case 0:
                        return "single";
                    case 1:
                        return "function";
                    case 2:
                        return "angle";
                    case 3:
                        return "radius";
                    case 4:
                        return "scribble";
                    case 5:
                        return "button";
                    case 6:
                        return "anglemark";
                }
                break;
            case 1:
                switch (sg) {
                    case 0:
                        return "generic";
                    case 1:
                        return "fill";
                    case 2:
                        return "points";
                    case 3:
                        return "lines";
                    case 4:
                        return "twig";
                    case 5:
                        return "ifs";
                    case 6:
                        return "locus";
                    case 7:
                        return "text";
                }
                break;
            case 2:
                switch (sg) {
                    case 0:
                        return "traces";
                    case 1:
                        return "arrow";
                    case 2:
                        return "render";
                }
                break;
            case 3:
                switch (sg) {
                    case 0:
                        return "mass";
                    case 1:
                        return "velocity";
                    case 2:
                        return "spring";
                    case 3:
                        return "spring.actuation";
                    case 4:
                        return "damping";
                    case 5:
                        return "gravity";
                    case 6:
                        return "forcefield";
                    case 7:
                        return "sun";
                    case 8:
                        return "motor";
                }
                break;
            case 4:
                switch (sg) {
                    case 0:
                        return "accuracy";
                    case 1:
                        return "physics";
                    case 2:
                        return "environment";
                    case 3:
                        return "manybody";
                    case 4:
                        return "motor";
                    case 5:
                        return "actuation";
                }
                break;
            // Group 5 defines only subgroup 3, so subgroups 0 to 2 of group 5 return "unknown".
            // Groups 9, 11 and 14 likewise have no subgroup 0, with their first entries at 1, 1
            // and 2.
            case 5:
                switch (sg) {
                    case 3:
                        return "save";
                }
                break;
            case 6:
                switch (sg) {
                    case 0:
                        return "general";
                    case 1:
                        return "colors";
                    case 2:
                        return "precision";
                    case 3:
                        return "image";
                    case 4:
                        return "decorations";
                    case 5:
                        return "print";
                    case 6:
                        return "insertion";
                }
                break;
            case 7:
                switch (sg) {
                    case 0:
                        return "general";
                }
                break;
            case 8:
                switch (sg) {
                    case 0:
                        return "analyzers";
                    case 1:
                        return "options";
                }
                break;
            case 9:
                switch (sg) {
                    case 1:
                        return "point";
                    case 2:
                        return "circle";
                    case 3:
                        return "line";
                    case 4:
                        return "polyline";
                }
                break;
            case 10:
                switch (sg) {
                    case 0:
                        return "select";
                    case 1:
                        return "undo";
                    case 2:
                        return "new";
                }
                break;
            case 11:
                switch (sg) {
                    case 1:
                        return "locale";
                    case 2:
                        return "modes";
                }
                break;
            // Groups 12 and 14 return the same strings "misc" and "arrows" for subgroups 2 and 3,
            // and "general" or "colors" also occur in several groups, so callers need g as well as
            // the name to distinguish them.
            case 12:
                switch (sg) {
                    case 0:
                        return "colors";
                    case 1:
                        return "sizes";
                    case 2:
                        return "misc";
                    case 3:
                        return "arrows";
                }
                break;
            case 13:
                switch (sg) {
                    case 0:
                        return "basic";
                    case 1:
                        return "advanced";
                }
                break;
            case 14:
                switch (sg) {
                    case 2:
                        return "misc";
                    case 3:
                        return "arrows";
                    case 4:
                        return "traces";
                }
                break;
            // Groups 18 and 19 fall through to one shared inner switch, so both return "general",
            // "elements" and "activation" for subgroups 0 to 2.
            case 18:
            case 19:
                switch (sg) {
                    case 0:
                        return "general";
                    case 1:
                        return "elements";
                    case 2:
                        return "activation";
                }
                break;
            case 17:
                switch (sg) {
                    case 0:
                        return "generic";
                }
                break;
            case 15:
                switch (sg) {
                    case 0:
                        return "info";
                }
                break;
        }
        // This line is also reached for group 16, which has no case here, so subgroupName(16, 0)
        // returns "unknown" even though groupName(16) has an entry.
        return "unknown";
    }
}
