INSERT INTO perfil_empleat (id_perfil, nom) VALUES (1, 'Analista');
INSERT INTO perfil_empleat (id_perfil, nom) VALUES (2, 'Programador');
INSERT INTO perfil_empleat (id_perfil, nom) VALUES (3, 'Cap de projecte');
INSERT INTO habilitat (id_habilitat, nom) VALUES (1, 'Java');
INSERT INTO habilitat (id_habilitat, nom) VALUES (2, 'SQL');
INSERT INTO habilitat (id_habilitat, nom) VALUES (3, 'HTML');
INSERT INTO habilitat (id_habilitat, nom) VALUES (4, 'Anglès');
