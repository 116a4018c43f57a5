-- Forest districts and the EPSG code of the PUWG 2000 zone each lies in.
CREATE TABLE nad_epsgs(nadlesnictwo TEXT PRIMARY KEY, epsg INTEGER);
INSERT INTO nad_epsgs VALUES ('Gryfino', 2176);
INSERT INTO nad_epsgs VALUES ('Szczecinek', 2177);
INSERT INTO nad_epsgs VALUES ('Kozienice', 2178);
INSERT INTO nad_epsgs VALUES ('Białowieża', 2179);
